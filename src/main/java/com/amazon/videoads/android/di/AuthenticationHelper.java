package com.amazon.videoads.android.di;

import android.content.Context;
import android.os.Bundle;

import com.amazon.identity.auth.device.api.CustomerAttributeStore;
import com.amazon.identity.auth.device.api.DeviceDataStore;
import com.amazon.identity.auth.device.api.DeviceDataStoreException;
import com.amazon.identity.auth.device.api.MAPAccountManager;
import com.amazon.identity.auth.device.api.MAPCallbackErrorException;
import com.amazon.identity.auth.device.api.MAPFuture;
import com.amazon.videoads.android.util.RequiresUiThread;
import com.amazon.videoads.android.util.ThreadUtils;
import com.google.common.base.Optional;
import com.google.common.base.Strings;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import javax.annotation.Nonnull;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This helper is used to make synchronous calls to Amazon's Map Sdk.
 * <ul>
 * <li>It does not start a timer and when that timer fires, does a synchronous cancel.  Instead it just times out and returns
 * an absent if there is no result.</li>
 * </ul>
 */
public class AuthenticationHelper {
	
	private final MAPAccountManager accountManager;
	private final CustomerAttributeStore customerAttributeStore;
	private final DeviceDataStore deviceDataStore;
	
	private static final Logger log = LoggerFactory.getLogger(AuthenticationHelper.class);
	
	/**
	 * Creates an {@code AuthenticationHelper}. Must be called on the UI thread.
	 * @param context
	 */
	@RequiresUiThread
	public AuthenticationHelper(final Context context) {
	    // The thread check runs before the account manager and both stores are obtained.
	    ThreadUtils.assertOnUiThread(AuthenticationHelper.class.getSimpleName() + " must be created on the UI thread.");
	    
		this.accountManager = new MAPAccountManager(context);
		this.customerAttributeStore = CustomerAttributeStore.getInstance(context);
		this.deviceDataStore = DeviceDataStore.getInstance(context);
	}
	
	/**
	 * @param key name of DeviceDataStore value to get.
	 * @return the value, or absent if it is missing or cannot be read.
	 */
	@Nonnull
	Optional<String> getDeviceDataValue(final String key) {
	    // Declared outside the try so that the catch can return early without assigning it.
	    final Optional<String> value;
	    
	    try {
	        // A null from the store becomes absent, so callers never get null from this method.
	        value = Optional.fromNullable(deviceDataStore.getValue(key));
	    } catch (final DeviceDataStoreException exception) {
	        log.debug("Unable to get value for {} from {}.", key, deviceDataStore);

	        // A read failure and a missing key both give absent, so callers cannot tell them
	        // apart.
	        return Optional.absent();
	    }
	    
	    return value;
	}
	
	/**
	 * Reads the attribute for the current account, waiting at most timeout. Returns absent when
	 * there is no account id, or when the wait times out, fails, is interrupted or yields a null
	 * bundle or one without a value.
	 */
	@Nonnull
    Optional<String> getCustomerAttribute(final String key, final long timeout, final TimeUnit timeoutUnit) {
        final String directId = accountManager.getAccount();
        
        // With a null or empty account id the store is not queried at all.
        if (Strings.isNullOrEmpty(directId)) {
            return Optional.absent();
        }
        
        final Optional<Bundle> bundle = MapFutureUtils.getValue(customerAttributeStore.getAttribute(directId, key, null), timeout, timeoutUnit);
        
        if (bundle.isPresent()) {
        	// A bundle without a value or default gives absent.
        	return Optional.fromNullable(CustomerAttributeStore.getValueOrAttributeDefault(bundle.get()));
        } else {
        	return Optional.absent();
        }
    }
	
    /**
     * Blocks the calling thread for up to timeout. Every failure mode is logged and collapses to
     * absent, and the future is not cancelled when the wait ends.
     */
    private static class MapFutureUtils {
        static Optional<Bundle> getValue(final MAPFuture<Bundle> mapFuture, final long timeout, final TimeUnit timeoutUnit) {
            try {
                final Bundle bundle = mapFuture.get(timeout, timeoutUnit);

                log.debug("Got {} from {}.", bundle, mapFuture);

                return Optional.fromNullable(bundle);
            } catch (final MAPCallbackErrorException exception) {
                log.info("{} has occured.", MAPCallbackErrorException.class.getSimpleName(), exception);
            } catch (final InterruptedException interruptedException) {
                log.info("Interrupted while waiting.");

                // Catching InterruptedException clears the thread's interrupt flag, so it is set
                // again for code further up the stack.
                Thread.currentThread().interrupt();
            } catch (final ExecutionException executionException) {
                log.info("ExecutionException while waiting to load.", executionException);
            } catch (TimeoutException e) {
                // The future is left running after a timeout; only this wait gives up.
                log.info("Timed out while waiting for {} {}.", timeout, timeoutUnit);
            }

            // Reached only after one of the caught exceptions.
            return Optional.absent();
        }
    }

}
