package com.dorbevex.checkout;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * ContentProvider that initializes the WLCheckout SDK when the application starts.
 *
 * This provider implements the Content Provider interface to integrate with Android's
 * application lifecycle. During its onCreate() method, if WLCheckout is enabled and not
 * yet registered, it calls WLCheckoutActivity.helpInitialise with the provider's context
 * and the application context.
 */
public final class WLContentProvider extends ContentProvider {
    /**
     * Called when the provider is created.
     *
     * If WLCheckout is enabled and not yet registered, passes the provider's context and the
     * application context to the WLCheckout SDK's initialization method.
     *
     * @return Always returns true.
     */
    @Override
    public boolean onCreate() {
        // A content provider is created before Application.onCreate(), so this initializes the SDK
        // without any call from the host app. The registration check keeps a second pass from
        // initializing again.
        if (WLCheckoutActivity.Companion.isWLCheckoutEnabled(getContext()) && !WLCheckoutActivity.Companion.isWLShareRegistered()) {
            Context context = getContext();
            // With a null context, both context arguments passed are null; the null check only
            // guards getApplicationContext().
            WLCheckoutActivity.Companion.helpInitialise(context, context != null ? context.getApplicationContext() : null, false);
        }
        // True tells the system the provider loaded. It is returned even when initialization was
        // skipped.
        return true;
    }

    /**
     * Handle query requests from clients.
     *
     * This implementation returns null, indicating that the provider does not support cursor-based queries.
     *
     * @param uri           URI identifying the data being queried.
     * @param projection    Column names to return.
     * @param selection     Selection criteria.
     * @param selectionArgs Selection arguments.
     * @param sortOrder     Sort order.
     * @return Always returns null.
     */
    @Override
    public Cursor query(
        Uri uri,
        String[] projection,
        String selection,
        String[] selectionArgs,
        String sortOrder
    ) {
        // The provider exposes no data. These stubs exist only because ContentProvider declares
        // them abstract.
        return null;
    }

    /**
     * Return the MIME type of data for the given URI.
     *
     * This implementation returns null, as the provider does not manage typed data.
     *
     * @param uri URI identifying the data.
     * @return Always returns null.
     */
    @Override
    public String getType(Uri uri) {
        return null;
    }

    /**
     * Insert a new row into the provider.
     *
     * This implementation does not support insertion and always returns null.
     *
     * @param uri     URI identifying the data to be inserted.
     * @param values  Content values for the new row.
     * @return Always returns null.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    /**
     * Delete one or more rows from the provider.
     *
     * This implementation does not support deletion and always returns 0.
     *
     * @param uri           URI identifying the data to be deleted.
     * @param selection     Selection criteria.
     * @param selectionArgs Selection arguments.
     * @return Always returns 0.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    /**
     * Update one or more rows in the provider.
     *
     * This implementation does not support updating and always returns 0.
     *
     * @param uri           URI identifying the data to be updated.
     * @param values        Content values for updating.
     * @param selection     Selection criteria.
     * @param selectionArgs Selection arguments.
     * @return Always returns 0.
     */
    @Override
    public int update(
        Uri uri,
        ContentValues values,
        String selection,
        String[] selectionArgs
    ) {
        return 0;
    }
}
