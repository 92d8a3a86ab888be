/*
 * Stand-in for the sign-in / identity SDK, which no registry serves: nobody is signed in.
 */
package com.amazon.identity.auth.device.api;

/** An identity call that answered with an error. */
public class MAPCallbackErrorException extends Exception {

    private static final long serialVersionUID = 1L;

    public MAPCallbackErrorException(final String message) {

        super(message);
    }
}
