/*
 * Handles the SMS retrieval broadcast by taking the consent Intent from its extras and passing it
 * to the registered SmsListener, or telling the listener that it is missing. A listener must be
 * set with setListener before broadcasts arrive; until then results are dropped silently.
 * Broadcasts with another action or no extras are ignored.
 */
package com.dorbevex.checkout.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import kotlin.jvm.internal.Intrinsics;

public final class SmsBroadcastReceiver extends BroadcastReceiver {
    /**
     * Holds one listener only; each setListener call replaces the previous one.
     */
    private SmsListener listener;

    public final void setListener(SmsListener listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(intent, "intent");
        if ("com.google.android.gms.auth.api.phone.SMS_RETRIEVED".equals(intent.getAction())) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                Intent consentIntent;
                // API 33 and later use the typed getParcelable overload; earlier releases only
                // have the untyped one.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    consentIntent = extras.getParcelable("com.google.android.gms.auth.api.phone.EXTRA_CONSENT_INTENT", Intent.class);
                } else {
                    consentIntent = extras.getParcelable("com.google.android.gms.auth.api.phone.EXTRA_CONSENT_INTENT");
                }

                if (consentIntent != null) {
                    extras.getString("com.google.android.gms.auth.api.phone.EXTRA_SMS_MESSAGE");

                    // Copied to a local so the null check and the call use the same reference.
                    SmsListener current = this.listener;
                    if (current != null) {
                        current.onConsentIntent(consentIntent);
                    }


                } else {
                    Log.d("SmsBroadcastReceiver", "consentIntent is null");

                    SmsListener current = this.listener;
                    if (current != null) {
                        current.onConsentIntentMissing();
                    }


                }
            }
        }

    }

    /**
     * Callback target: onConsentIntent receives the consent Intent from the broadcast, and
     * onConsentIntentMissing reports a broadcast that lacked it.
     */
    public interface SmsListener {
        void onConsentIntent(Intent intent);

        void onConsentIntentMissing();
    }
}
