package amazon.android.di.events;

/**
 * Thrown when a feature's listener fails its invocation.
 */
public class FeatureInvocationException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public FeatureInvocationException(final String message, final Throwable cause) {

        super(message, cause);
    }
}
