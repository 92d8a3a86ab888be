/*
 * Tracks whether the device screen is locked by listening for screen-off and user-present
 * broadcasts, and passes each change on to registered listeners. The constructor registers the
 * receiver, and the constructor and the state-reading methods assert they run on the UI thread;
 * cleanUp unregisters the receiver. Listeners are held weakly, and
 * emulateScreenLockStateChangeEvent lets a newly added listener receive the current state at once.
 */
package com.amazon.videoads.android.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.amazon.videoads.android.util.RequiresUiThread;
import com.amazon.videoads.android.util.ThreadUtils;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ScreenLockStateManager {
    private static final Logger log = LoggerFactory.getLogger(ScreenLockStateManager.class);

    /**
     * Weak keys mean a listener with no other strong reference can be collected and silently stop
     * getting callbacks, so callers keep their own reference, as PlaybackStarter does with a
     * field. Adding the same listener twice leaves one entry.
     */
    private final Set<OnScreenLockStateChangeListener> eventListeners = Collections.newSetFromMap(new WeakHashMap<OnScreenLockStateChangeListener, Boolean>());
    private final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // SCREEN_OFF counts as a lock, but unlock waits for USER_PRESENT, which is sent after
            // the keyguard is dismissed, so just turning the screen on does not unlock. All other
            // actions are ignored.
            if (action.equals(Intent.ACTION_SCREEN_OFF)) {
                handleScreenLock();
            } else if (action.equals(Intent.ACTION_USER_PRESENT)) {
                handleScreenUnlock();
            }
        }
    };

    private final Context context;
    private final IntentFilter lockScreenIntentFilter;
    private boolean isScreenLocked;

    @RequiresUiThread
    public ScreenLockStateManager(Context context) {
        ThreadUtils.assertOnUiThread("ScreenLockStateManager constructor invoked on non-UI thread!");

        this.context = context;
        lockScreenIntentFilter = new IntentFilter();
        // The manager starts out unlocked until the first broadcast arrives, so emulating before
        // any broadcast delivers onScreenUnlock.
        isScreenLocked = false;

        lockScreenIntentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        lockScreenIntentFilter.addAction(Intent.ACTION_USER_PRESENT);
        context.registerReceiver(broadcastReceiver, lockScreenIntentFilter);
    }

    public void cleanUp() {
        // Call this once to undo the registration made in the constructor, since Android rejects
        // unregistering a receiver that is not registered.
        context.unregisterReceiver(broadcastReceiver);
    }

    private void handleScreenLock() {
        log.debug("handleScreenLock called.");
        isScreenLocked = true;

        for (OnScreenLockStateChangeListener listener : eventListeners) {
            listener.onScreenLock();
        }
    }

    private void handleScreenUnlock() {
        log.debug("handleScreenUnlock called.");
        isScreenLocked = false;

        for (OnScreenLockStateChangeListener listener : eventListeners) {
            listener.onScreenUnlock();
        }
    }

    public void addScreenLockStateChangeListener(OnScreenLockStateChangeListener listener) {
        eventListeners.add(listener);
    }

    @RequiresUiThread
    public void emulateScreenLockStateChangeEvent(OnScreenLockStateChangeListener listener) {
        ThreadUtils.assertOnUiThread("emulateScreenLockStateChangeEvent invoked on non-UI thread!");

        // Only the given listener is notified. Other listeners and the stored state are left
        // untouched.
        if (isScreenLocked()) {
            listener.onScreenLock();
        } else {
            listener.onScreenUnlock();
        }
    }

    @RequiresUiThread
    public boolean isScreenLocked() {
        ThreadUtils.assertOnUiThread("isScreenLocked called on non-UI thread!");

        return isScreenLocked;
    }

    /**
     * This interface specifies two callbacks. They are invoked when the device's screen is locked and then unlocked.
     */
    public interface OnScreenLockStateChangeListener {

        /**
         * This callback is invoked when state changes and the screen is locked.
         */
        @RequiresUiThread
        public void onScreenLock();

        /**
         * This callback is invoked when state changes and the screen is unlocked.
         */
        @RequiresUiThread
        public void onScreenUnlock();
    }
}
