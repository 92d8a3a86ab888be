/*
 * Stand-in for the sign-in / identity SDK, which no registry serves: nobody is signed in.
 */
package com.amazon.identity.auth.device.api;

import android.content.Context;

/** The device's accounts: there are none. */
public class MAPAccountManager {

    public MAPAccountManager(final Context context) {
    }

    /** @return the signed-in account's id, null as nobody is signed in */
    public String getAccount() {

        return null;
    }
}
