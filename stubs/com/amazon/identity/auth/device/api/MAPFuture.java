/*
 * Stand-in for the sign-in / identity SDK, which no registry serves: nobody is signed in.
 */
package com.amazon.identity.auth.device.api;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/** The pending answer of an identity call. */
public interface MAPFuture<T> {

    T get(long timeout, TimeUnit unit) throws MAPCallbackErrorException, InterruptedException,
            ExecutionException, TimeoutException;
}
