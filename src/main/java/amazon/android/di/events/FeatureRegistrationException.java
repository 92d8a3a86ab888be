package amazon.android.di.events;

/**
 * Thrown when a feature's listener fails its registration.
 */
public class FeatureRegistrationException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public FeatureRegistrationException(final String message, final Throwable cause) {

        super(message, cause);
    }
}
