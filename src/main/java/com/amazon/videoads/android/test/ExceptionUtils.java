package com.amazon.videoads.android.test;

import com.amazon.videoads.android.di.ConfigKeys;
import com.amazon.videoads.config.ConfigUtils;

import java.util.Map;

/**
 * Throws configured exceptions at the app's debug hooks.
 */
public final class ExceptionUtils {

    private ExceptionUtils() {
    }

    /**
     * When the config holds true for the key, throws the RuntimeException named by
     * debug.runtimeExceptionClassName (RuntimeException when absent) with the message
     * debug.runtimeExceptionMessage.
     */
    public static void throwRuntimeExceptionIfInConfig(final Map<String, Object> config,
            final String key) {

        if (!ConfigUtils.getBoolean(config, key, false)) {
            return;
        }
        final String className = ConfigUtils.getString(config,
                ConfigKeys.Debug.RUNTIME_EXCEPTION_CLASS_NAME, RuntimeException.class.getName());
        final String message = ConfigUtils.getString(config,
                ConfigKeys.Debug.RUNTIME_EXEPTION_MESSAGE, key);
        final RuntimeException exception;
        try {
            exception = Class.forName(className).asSubclass(RuntimeException.class)
                    .getConstructor(String.class).newInstance(message);
        }
        catch (final ReflectiveOperationException e) {
            throw new IllegalArgumentException("Can't throw " + className, e);
        }
        throw exception;
    }
}
