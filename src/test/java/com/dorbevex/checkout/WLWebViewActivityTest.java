/*
 * Specifies WLWebViewActivity's behaviour in Robolectric, in four groups: opening, following page
 * loads, back, and close. Each activity is built and fully set up before it is inspected. The
 * WebView is read through PostRecordingWebViewShadow, which records POSTs, while Robolectric's own
 * shadow records loads, history and goBack calls. Page loads are simulated by calling the
 * installed client's onPageFinished directly, and history is faked by pushing entries into the
 * shadow. Both exit paths must end in the same state, which assertCancelledWithSlide checks.
 */
package com.dorbevex.checkout;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.webkit.WebSettings;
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
import org.robolectric.shadows.ShadowActivity;

import constants.CheckoutConstants;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PostRecordingWebViewShadow.class)
public class WLWebViewActivityTest {
    /**
     * The activity's fixed start page. It is the target of both the POST and the plain load, and
     * its host is the first header text.
     */
    private static final String START_URL = "https://www.tutorialspoint.com/android/index.htm";

    private Activity open(Intent intent) {
        // setup() runs the lifecycle through resume, so the activity has already loaded or posted
        // when the test looks.
        return Robolectric.buildActivity(WLWebViewActivity.class, intent).setup().get();
    }

    private Activity open() {
        // Without extras the activity takes the plain-load path.
        return open(new Intent(RuntimeEnvironment.getApplication(), WLWebViewActivity.class));
    }

    private PostRecordingWebViewShadow webViewShadow(Activity activity) {
        return Shadow.extract(activity.findViewById(R.id.webView));
    }

    private void finishPage(Activity activity, String url) {
        WebView webView = activity.findViewById(R.id.webView);
        // The client comes from the shadow because that is the WebViewClient the activity
        // installed.
        webViewShadow(activity).getWebViewClient().onPageFinished(webView, url);
    }

    private int backVisibility(Activity activity) {
        return activity.findViewById(R.id.btnBack).getVisibility();
    }

    private void assertCancelledWithSlide(Activity activity) {
        ShadowActivity shadow = shadowOf(activity);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadow.getResultCode());
        // The exit must also set slide_from_right as the pending enter transition.
        assertEquals(R.anim.slide_from_right, shadow.getPendingTransitionEnterAnimationResourceId());
        // History is cleared on exit, whichever button caused it.
        assertTrue(webViewShadow(activity).wasClearHistoryCalled());
    }

    // Open the checkout page.

    @Test
    public void postDataIsPostedToStartUrl() {
        // The 'ë' encodes to two UTF-8 bytes, so posting in any other charset would fail the byte
        // comparison below.
        String postData = "amount=10&name=Zoë";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WLWebViewActivity.class)
                .putExtra(new CheckoutConstants().getPostDataKey(), postData);
        Activity activity = open(intent);

        PostRecordingWebViewShadow webView = webViewShadow(activity);
        assertEquals(START_URL, webView.postedUrl);
        assertArrayEquals(postData.getBytes(StandardCharsets.UTF_8), webView.postedData);
        // A POST must not also trigger a plain load of the same page.
        assertNull(webView.getLastLoadedUrl());
        // The header shows only the host of START_URL, not the full URL.
        assertEquals("www.tutorialspoint.com", ((TextView) activity.findViewById(R.id.txtUrl)).getText().toString());
        assertEquals(Color.BLACK, activity.getWindow().getStatusBarColor());
    }

    @Test
    public void withoutExtraStartUrlIsLoadedInConfiguredWebView() {
        Activity activity = open();

        // The plain load and the POST exclude each other: this test expects a load and no post.
        assertEquals(START_URL, webViewShadow(activity).getLastLoadedUrl());
        assertNull(webViewShadow(activity).postedUrl);
        WebSettings settings = ((WebView) activity.findViewById(R.id.webView)).getSettings();
        assertTrue(settings.getJavaScriptEnabled());
        assertTrue(settings.getDomStorageEnabled());
        assertEquals(WebSettings.LOAD_DEFAULT, settings.getCacheMode());
        assertFalse(settings.supportZoom());
        assertFalse(settings.getBuiltInZoomControls());
        assertTrue(settings.supportMultipleWindows());
    }

    @Test
    public void extraHoldingNullLoadsNothing() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WLWebViewActivity.class)
                .putExtra(new CheckoutConstants().getPostDataKey(), (String) null);
        Activity activity = open(intent);

        assertNull(webViewShadow(activity).getLastLoadedUrl());
        assertNull(webViewShadow(activity).postedUrl);
    }

    // Follow page loads.

    @Test
    public void pageOnAnotherHostShowsItsHostAndBack() {
        Activity activity = open();
        finishPage(activity, "https://pay.example.com/confirm");

        // A page on another host replaces the header with its host, and back appears because the
        // start page was left.
        assertEquals("pay.example.com", ((TextView) activity.findViewById(R.id.txtUrl)).getText().toString());
        assertEquals(View.VISIBLE, backVisibility(activity));
    }

    @Test
    public void startPageShowsBackOnlyWithHistory() {
        Activity activity = open();
        finishPage(activity, "https://pay.example.com/confirm");
        finishPage(activity, START_URL);
        // Back on the start page with an empty history stays hidden.
        assertEquals(View.INVISIBLE, backVisibility(activity));

        webViewShadow(activity).pushEntryToHistory("https://pay.example.com/confirm");
        webViewShadow(activity).pushEntryToHistory(START_URL);
        finishPage(activity, START_URL);
        // Two history entries give the shadow a page to go back to, so back now shows even on the
        // start page.
        assertEquals(View.VISIBLE, backVisibility(activity));
    }

    @Test
    public void pageWithoutHostKeepsHeaderAndShowsBack() {
        Activity activity = open();
        finishPage(activity, "about:blank");

        // about:blank has no host, so the header keeps the last host shown, while back still
        // appears because this is not the start page.
        assertEquals("www.tutorialspoint.com", ((TextView) activity.findViewById(R.id.txtUrl)).getText().toString());
        assertEquals(View.VISIBLE, backVisibility(activity));
    }

    // Back.

    @Test
    public void backStepsThroughHistoryThenExits() {
        Activity activity = open();
        webViewShadow(activity).pushEntryToHistory(START_URL);
        webViewShadow(activity).pushEntryToHistory("https://pay.example.com/confirm");

        // With two entries, back steps within the WebView instead of finishing the activity.
        activity.onBackPressed();
        assertEquals(1, webViewShadow(activity).getGoBackInvocations());
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.btnBack).performClick();
        // The first goBack left one entry, so the button finds no history and exits. The count
        // staying at 1 shows no second goBack happened.
        assertEquals(1, webViewShadow(activity).getGoBackInvocations());
        assertCancelledWithSlide(activity);
    }

    // Close.

    @Test
    public void closeExitsWhileHistoryRemains() {
        Activity activity = open();
        webViewShadow(activity).pushEntryToHistory(START_URL);
        webViewShadow(activity).pushEntryToHistory("https://pay.example.com/confirm");

        activity.findViewById(R.id.btnClose).performClick();
        // Close ignores the remaining history: no goBack, straight to the cancelled exit.
        assertEquals(0, webViewShadow(activity).getGoBackInvocations());
        assertCancelledWithSlide(activity);
    }
}
