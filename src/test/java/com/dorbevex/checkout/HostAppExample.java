/*
 * Walks through the library from a host app's side inside Robolectric and prints observations
 * instead of asserting them. It first starts the content provider so start-up registration runs.
 * It then opens WLWebViewActivity with post data and reads the recorded POST from
 * PostRecordingWebViewShadow. Next it simulates a page finishing on another host and presses back
 * with no history. Last, it registers an SmsBroadcastReceiver and sends it a consent broadcast.
 * The steps share one application and one activity and must run in this order, because each print
 * depends on the state the earlier steps left behind.
 */
package com.dorbevex.checkout;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;

import com.dorbevex.checkout.receiver.SmsBroadcastReceiver;

import constants.CheckoutConstants;

/**
 * Does a host app's part with the library in Robolectric's stand-in for Android and prints what a
 * user or the caller sees. Not one of the tests; run it with: mvn test -Dtest=HostAppExample
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PostRecordingWebViewShadow.class)
public class HostAppExample {
    private static final String SMS_RETRIEVED = "com.google.android.gms.auth.api.phone.SMS_RETRIEVED";

    @Test
    public void run() {
        Application app = RuntimeEnvironment.getApplication();
        // Acquiring a client for the authority makes Android create the provider declared in the
        // manifest, and closing it releases the client at once.
        app.getContentResolver().acquireContentProviderClient("com.dorbevex.checkout.wlcontentprovider").close();
        System.out.println("Library initialised at start: " + WLCheckoutActivity.Companion.isWLShareRegistered());

        // Because the extra is present, the activity POSTs this form string to its start URL
        // instead of loading that URL plainly.
        Intent intent = new Intent(app, WLWebViewActivity.class)
                .putExtra(new CheckoutConstants().getPostDataKey(), "amount=10&currency=EUR");
        // setup() drives the activity through create, start and resume, so the WebView has already
        // received its POST by the time it is inspected.
        Activity activity = Robolectric.buildActivity(WLWebViewActivity.class, intent).setup().get();
        WebView webView = activity.findViewById(R.id.webView);
        // Shadow.extract returns the recording shadow named in @Config, which holds the posted url
        // and bytes.
        PostRecordingWebViewShadow webViewShadow = Shadow.extract(webView);
        TextView header = activity.findViewById(R.id.txtUrl);
        View back = activity.findViewById(R.id.btnBack);
        System.out.println("WebView asked to POST \"" + new String(webViewShadow.postedData, StandardCharsets.UTF_8)
                + "\" to " + webViewShadow.postedUrl);
        System.out.println("Header: " + header.getText() + "; back button visible: " + (back.getVisibility() == View.VISIBLE));

        // Robolectric loads no real pages, so the callback of the WebViewClient the activity
        // installed is fired by hand.
        webViewShadow.getWebViewClient().onPageFinished(webView, "https://pay.example.com/confirm");
        System.out.println("Page finished on pay.example.com. Header: " + header.getText()
                + "; back button visible: " + (back.getVisibility() == View.VISIBLE));

        // No history entries were pushed, so back finishes the activity instead of stepping back
        // in the WebView.
        back.performClick();
        System.out.println("Back pressed with no history: finishing " + activity.isFinishing()
                + ", result code " + shadowOf(activity).getResultCode() + " (RESULT_CANCELED is 0)");

        SmsBroadcastReceiver receiver = new SmsBroadcastReceiver();
        receiver.setListener(new SmsBroadcastReceiver.SmsListener() {
            @Override
            public void onConsentIntent(Intent consentIntent) {
                System.out.println("Listener got the consent intent: " + consentIntent);
            }

            @Override
            public void onConsentIntentMissing() {
                System.out.println("Listener told the consent intent is missing");
            }
        });
        // Recent Android versions require registerReceiver calls to state whether the receiver is
        // exported.
        app.registerReceiver(receiver, new IntentFilter(SMS_RETRIEVED), Context.RECEIVER_EXPORTED);
        app.sendBroadcast(new Intent(SMS_RETRIEVED).putExtra("com.google.android.gms.auth.api.phone.EXTRA_CONSENT_INTENT",
                new Intent("com.google.android.gms.auth.api.phone.USER_CONSENT")));
        // Broadcasts are delivered on the main looper, and idling it runs onReceive before run()
        // returns, so the listener's lines get printed.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
