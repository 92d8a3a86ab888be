/*
 * Stand-in for the sign-in / identity SDK, which no registry serves: nobody is signed in.
 */
package com.amazon.identity.auth.device.api;

import android.content.Context;

/** The device's data: it holds no values. */
public class DeviceDataStore {

    public static DeviceDataStore getInstance(final Context context) {

        return new DeviceDataStore();
    }

    public String getValue(final String key) throws DeviceDataStoreException {

        throw new DeviceDataStoreException("No value for " + key);
    }
}
