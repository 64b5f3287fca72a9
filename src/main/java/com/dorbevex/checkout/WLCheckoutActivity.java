/*
 * Holds process-wide static start-up state for the checkout library: a registered flag and the
 * application context it was handed. Companion is the only way in. isWLCheckoutEnabled reads a
 * boolean switch from the host app's manifest meta-data, helpInitialise stores the context and
 * raises the flag, and isWLShareRegistered reports that flag. Because the fields are static, they
 * last for the whole process, and across tests, until something resets them.
 */
package com.dorbevex.checkout;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Holds the library's start-up state. WLContentProvider initialises it once when the app starts.
 */
public final class WLCheckoutActivity {
    /** Package-private so tests can reset it; static state outlives a single test. */
    static boolean shareRegistered = false;
    private static Context applicationContext;

    public static final Companion Companion = new Companion(null);

    /**
     * Static accessors for the library's start-up state.
     */
    public static final class Companion {
        private Companion() {}

        /**
         * The argument is ignored; the single instance is created with null.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Returns false only when the host app sets the application meta-data
         * com.dorbevex.checkout.WLCheckoutEnabled to false.
         */
        public final boolean isWLCheckoutEnabled(Context context) {
            if (context == null) {
                // With no context the manifest cannot be read, so the check defaults to enabled.
                return true;
            }
            Bundle metaData;
            try {
                metaData = context.getPackageManager()
                        .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            } catch (PackageManager.NameNotFoundException e) {
                // A failed lookup of the app's own package also falls back to enabled rather than
                // turning the library off.
                return true;
            }
            return metaData == null || metaData.getBoolean("com.dorbevex.checkout.WLCheckoutEnabled", true);
        }

        /** Returns true once helpInitialise has run. */
        public final boolean isWLShareRegistered() {
            return shareRegistered;
        }

        /** Keeps the application context as the library's and marks the library registered. */
        public final void helpInitialise(Context context, Context applicationContext, boolean flag) {
            WLCheckoutActivity.applicationContext = applicationContext;
            // Nothing in this class clears the flag again, and a second call only overwrites the
            // stored context.
            shareRegistered = true;
            Log.d("WLCheckoutActivity", "In helpInitialise registered = " + shareRegistered);
        }
    }
}
