/*
 * Replaces WebView.postUrl in Robolectric with a recorder, so tests can read what was posted.
 */
package com.dorbevex.checkout;

import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/** Robolectric's WebView shadow records no POST; this one keeps the url and bytes posted. */
@Implements(WebView.class)
public class PostRecordingWebViewShadow extends ShadowWebView {
    String postedUrl;
    byte[] postedData;

    @Implementation
    protected void postUrl(String url, byte[] postData) {
        // Each call overwrites the last one, and both fields stay null if nothing was posted.
        postedUrl = url;
        postedData = postData;
    }
}
