package amazon.android.di;

import amazon.android.di.internal.CallStackUtils;
import amazon.android.di.internal.DependencyInjectingInitializer;
import amazon.android.di.internal.InitializingAndroidComponent;
import amazon.android.di.internal.ThreadUtils;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;

import javax.inject.Provider;

/**
 * A base ContentProvider whose injection is started asynchronously from onCreate. The public
 * ContentProvider operations wait until injection has completed and then delegate to the matching
 * *AfterInject methods: onCreateAfterInject, deleteAfterInject, getTypeAfterInject,
 * insertAfterInject, queryAfterInject, updateAfterInject, bulkInsertAfterInject, and
 * applyBatchAfterInject. If injection fails, the corresponding *_FAILURE_RESULT is returned.
 */
public abstract class AsyncDependencyInjectingContentProvider extends ContentProvider implements
        InitializingAndroidComponent {

    /** The value that delete returns in the case of a delete failure. */
    public static final int DELETE_FAILURE_RESULT = 0;

    /** The value that update returns in the case of an update failure. */
    public static final int UPDATE_FAILURE_RESULT = 0;

    /** The value that bulkInsert returns in the case of an update failure. */
    public static final int BULK_INSERT_FAILURE_RESULT = 0;

    /** The value that insert returns in the case of an insert failure. */
    public static final Uri INSERT_FAILURE_RESULT = null;

    /** The value that query returns in the case of an query failure. */
    public static final Cursor QUERY_FAILURE_RESULT = null;

    /** The value that applyBatch returns in the case of an applyBatch failure. */
    @edu.umd.cs.findbugs.annotations.SuppressWarnings(
            value = "MS_PKGPROTECT",
            justification = "null array (BATCH_FAILURE_RESULT) is not actually mutable")
    public static final ContentProviderResult[] BATCH_FAILURE_RESULT = null;

    /** The value that getType returns in the case of an getType failure. */
    public static final String GET_TYPE_FAILURE_RESULT = null;

    /**
     * Assigned in onCreate rather than in the constructor, because the provider has no context
     * until the framework attaches it.
     */
    private DependencyInjectingInitializer mInitializer;

    private final Provider<DependencyInjectingInitializer> mInitializerProvider;

    private class LazyDependencyInjectingInitializerProvider implements
        Provider<DependencyInjectingInitializer> {

        @Override
        public DependencyInjectingInitializer get() {

            return new DependencyInjectingInitializer(AsyncDependencyInjectingContentProvider.this.getClass(),
                    AsyncDependencyInjectingContentProvider.this.getContext());
        }
    }

    /**
     * Creates a content provider that defers it's injector creation until onCreate is called.
     */
    public AsyncDependencyInjectingContentProvider() {

        mInitializerProvider = new LazyDependencyInjectingInitializerProvider();
    }

    /**
     * Allows for injecting the initialization process for testing.
     * 
     * @param initializerProvider
     */
    AsyncDependencyInjectingContentProvider(
            final Provider<DependencyInjectingInitializer> initializerProvider) {

        mInitializerProvider = initializerProvider;
    }

    /**
     * Final because we MUST override onCreateAfterInject. Note, this will return true, and not
     * call your onCreateAfterInject as this method should be expected to be triggered in the UI
     * thread.
     */
    @Override
    public final boolean onCreate() {
        CallStackUtils.throwIfCalledFromChildClass(AsyncDependencyInjectingContentProvider.class);
        // The initializer is created here so it receives the context that is attached by now.
        mInitializer = mInitializerProvider.get();
        mInitializer.startInjection(this);
        // Returns true at once; the value returned by onCreateAfterInject is never consulted.
        return true;
    }

    @Override
    public void preInjectionInitializeInBackground() {

        ThreadUtils.throwIfCalledFromUI();
        // If our creation happenned in a background thread during application initalization,
        // we need to wait to complete.
        AsyncDependencyInjectingApplication.waitForAppInitialization(getContext());
    }

    @Override
    public void postInjectionInitializeInBackground() {

        ThreadUtils.throwIfCalledFromUI();
    }

    @Override
    public void onInitalizationComplete() {

        onCreateAfterInject();
    }

    /**
     * Typically overriden with an implementation that performs additional initialization once
     * onCreate and injection complete.
     * 
     * @return a success flag; the value is not used by this class.
     */
    protected boolean onCreateAfterInject() {

        return true;
    }

    /**
     * Blocks until injection ends; false means it failed, and each operation then returns its
     * *_FAILURE_RESULT instead of delegating.
     */
    protected final boolean waitUntilAfterInjection() {

        return mInitializer.waitUntilAfterInjection();
    }

    /** Waits for injection, then delegates to deleteAfterInject. */
    @Override
    public final int delete(final Uri uri, final String selection, final String[] selectionArgs) {

        // A failed injection reports 0 rows deleted rather than throwing.
        return !waitUntilAfterInjection() ? DELETE_FAILURE_RESULT : deleteAfterInject(uri,
                selection, selectionArgs);
    }

    @Override
    public String getType(final Uri uri) {

        // getType is not final, so an override may answer without waiting for injection.
        return !waitUntilAfterInjection() ? GET_TYPE_FAILURE_RESULT : getTypeAfterInject(uri);
    }

    /**
     * Throws unless overridden; override this or getType(Uri).
     */
    protected String getTypeAfterInject(@SuppressWarnings("unused") final Uri uri) {

        // The default throws so that a subclass must supply getType or getTypeAfterInject.
        throw new UnsupportedOperationException(
                "You must override either getType(Uri), or getTypeAfterInject(Uri)");
    }

    /** Waits for injection, then delegates to insertAfterInject. */
    @Override
    public final Uri insert(final Uri uri, final ContentValues values) {

        return !waitUntilAfterInjection() ? INSERT_FAILURE_RESULT : insertAfterInject(uri, values);
    }

    /** Waits for injection, then delegates to queryAfterInject. */
    @Override
    public final Cursor query(
            final Uri uri,
            final String[] projection,
            final String selection,
            final String[] selectionArgs,
            final String sortOrder) {

        return !waitUntilAfterInjection() ? QUERY_FAILURE_RESULT : queryAfterInject(uri, projection,
                selection, selectionArgs, sortOrder);
    }

    /** Waits for injection, then delegates to updateAfterInject. */
    @Override
    public final int update(
            final Uri uri,
            final ContentValues values,
            final String selection,
            final String[] selectionArgs) {

        return !waitUntilAfterInjection() ? UPDATE_FAILURE_RESULT : updateAfterInject(uri, values,
                selection, selectionArgs);
    }

    @Override
    public final int bulkInsert(final Uri uri, final ContentValues[] values) {

        return !waitUntilAfterInjection() ? BULK_INSERT_FAILURE_RESULT : bulkInsertAfterInject(uri,
                values);
    }

    /**
     * A null array throws NullPointerException here. The count is the number of values passed,
     * e.g. 3 for three values, whatever each insertAfterInject returns.
     */
    protected int bulkInsertAfterInject(final Uri uri, final ContentValues[] values) {

        final int numValues = values.length;

        for (int i = 0; i < numValues; i++) {
            insertAfterInject(uri, values[i]);
        }

        return numValues;
    }

    @Override
    @edu.umd.cs.findbugs.annotations.SuppressWarnings(
            value = "EI_EXPOSE_REP",
            justification = "null array (BATCH_FAILURE_RESULT) is not actually mutable")
    public final ContentProviderResult[] applyBatch(
            final ArrayList<ContentProviderOperation> operations)
            throws OperationApplicationException {

        // A failed injection returns null, not an empty array.
        return !waitUntilAfterInjection() ? BATCH_FAILURE_RESULT : applyBatchAfterInject(operations);
    }

    // Applies each operation in order, passing along the results collected so far.
    protected ContentProviderResult[] applyBatchAfterInject(
            final ArrayList<ContentProviderOperation> operations)
            throws OperationApplicationException {

        final int numOperations = operations.size();
        // The same array goes to every apply so back-references to earlier results resolve; e.g.
        // the operation at i = 2 can read results[0] and results[1], while later slots are still
        // null.
        final ContentProviderResult[] results = new ContentProviderResult[numOperations];

        for (int i = 0; i < numOperations; i++) {
            // An OperationApplicationException ends the loop and propagates; operations already
            // applied are not undone here.
            results[i] = operations.get(i).apply(this, results, i);
        }

        return results;
    }

    /**
     * Override this method to perform the implementation of your provider, AFTER it's been
     * initialized.
     */
    protected abstract int deleteAfterInject(
            Uri uri,
            String selection,
            String[] selectionArgs);

    /**
     * Override this method to perform the implementation of your provider, AFTER it's been
     * initialized.
     */
    protected abstract Uri insertAfterInject(Uri uri, ContentValues values);

    /**
     * Override this method to perform the implementation of your provider, AFTER it's been
     * initialized.
     */
    protected abstract Cursor queryAfterInject(
            Uri uri,
            String[] projection,
            String selection,
            String[] selectionArgs,
            String sortOrder);

    /**
     * Override this method to perform the implementation of your provider, AFTER it's been
     * initialized.
     */
    protected abstract int updateAfterInject(
            Uri uri,
            ContentValues values,
            String selection,
            String[] selectionArgs);

}
