/*
 * Base activity that makes its subclass's ActivityUncaughtExceptionHandler the process-wide
 * default while the activity is being injected or is resumed. It restores the earlier default on
 * pause and cleanup. The handler records that earlier default when it is constructed and forwards
 * exceptions to it through propagateUncaughtException.
 */
package com.amazon.videoads.android.app;

import amazon.android.di.AsyncDependencyInjectingActivity;

import android.os.Bundle;

import com.amazon.videoads.android.util.ApplicationUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Base Activity that installs its uncaught exception handler while injected and active.
 */
abstract class VideoAdsActivity extends AsyncDependencyInjectingActivity {

    private static final Logger log = LoggerFactory.getLogger(VideoAdsActivity.class);

    @Override
    protected void onBeforeInject(final Bundle savedInstanceState) {
        // Installed before super.onBeforeInject so that exceptions thrown during injection already
        // reach this handler.
        getUncaughtExceptionHandler().setAsDefaultUncaughtExceptionHandler();
        super.onBeforeInject(savedInstanceState);
    }

    @Override
    protected void onResumeAfterInject() {
        getUncaughtExceptionHandler().setAsDefaultUncaughtExceptionHandler();
        super.onResumeAfterInject();
    }

    @Override
    protected void onPauseAfterInject() {
        // Super runs first, so the handler stays installed for the whole pause work.
        super.onPauseAfterInject();
        getUncaughtExceptionHandler().revertToPreviousUncaughtExceptionHandler();
    }

    @Override
    protected void onCleanup() {
        super.onCleanup();
        getUncaughtExceptionHandler().revertToPreviousUncaughtExceptionHandler();
    }

    abstract ActivityUncaughtExceptionHandler getUncaughtExceptionHandler();

    abstract static class ActivityUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {

        private final Thread.UncaughtExceptionHandler previousUncaughtExceptionHandler;

        public ActivityUncaughtExceptionHandler() {
            // Records whatever default is set when the handler is created; a handler created after
            // another has been installed will treat that one as its previous handler.
            previousUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        }

        void setAsDefaultUncaughtExceptionHandler() {
            Thread.setDefaultUncaughtExceptionHandler(this);
        }

        void revertToPreviousUncaughtExceptionHandler() {
            Thread.setDefaultUncaughtExceptionHandler(previousUncaughtExceptionHandler);
        }

        void propagateUncaughtException(final Thread thread, final Throwable ex) {
            // With no previous handler the exception is only logged, and only in debug builds,
            // then the method returns without forwarding it.
            final boolean propagateUncaughtException = previousUncaughtExceptionHandler != null;
            log.debug("Propagate uncaught exception? {}", propagateUncaughtException);
            if (ApplicationUtils.isDebugBuild.get()) {
                log.error("Uncaught exception", ex);
            }
            if (propagateUncaughtException) {
                previousUncaughtExceptionHandler.uncaughtException(thread, ex);
            }
        }
    }
}
