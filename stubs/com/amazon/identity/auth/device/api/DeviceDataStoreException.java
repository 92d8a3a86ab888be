/*
 * Stand-in for the sign-in / identity SDK, which no registry serves: nobody is signed in.
 */
package com.amazon.identity.auth.device.api;

/** A device data value that can't be had. */
public class DeviceDataStoreException extends Exception {

    private static final long serialVersionUID = 1L;

    public DeviceDataStoreException(final String message) {

        super(message);
    }
}
