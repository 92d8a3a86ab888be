package amazon.android.di.internal;

/**
 * An android component that is initialized and injected in the background.
 */
public interface InitializingAndroidComponent {

    /** Work done in the background before injection. */
    void preInjectionInitializeInBackground();

    /** Work done in the background after injection. */
    void postInjectionInitializeInBackground();

    /** Called on the UI thread once injection and initialization are complete. */
    void onInitalizationComplete();
}
