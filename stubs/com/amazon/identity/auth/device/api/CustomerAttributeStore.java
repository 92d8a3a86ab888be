/*
 * Stand-in for the sign-in / identity SDK, which no registry serves: nobody is signed in.
 */
package com.amazon.identity.auth.device.api;

import android.content.Context;
import android.os.Bundle;

import java.util.concurrent.TimeUnit;

/** The signed-in customer's attributes: with nobody signed in, every lookup fails. */
public class CustomerAttributeStore {

    private static final String KEY_VALUE = "value_or_default";

    public static CustomerAttributeStore getInstance(final Context context) {

        return new CustomerAttributeStore();
    }

    public MAPFuture<Bundle> getAttribute(final String directId, final String key,
            final Object callback) {

        return new MAPFuture<Bundle>() {

            @Override
            public Bundle get(final long timeout, final TimeUnit unit)
                    throws MAPCallbackErrorException {

                throw new MAPCallbackErrorException("No customer signed in as " + directId);
            }
        };
    }

    public static String getValueOrAttributeDefault(final Bundle bundle) {

        return bundle.getString(KEY_VALUE);
    }
}
