/*
 * WebView client that, after each page finishes loading, writes the page's host into the
 * activity's header text and decides whether the back button is visible. It reads those views and
 * the start URL through WLWebViewActivity's static getters, so it depends on that activity having
 * set them up in onCreate; when a view is null the update is skipped. Link navigation only sets
 * the activity's overridden flag before the default loading goes ahead. The other callbacks log or
 * pass straight to the base class.
 */
package com.dorbevex.checkout;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import java.net.MalformedURLException;
import java.net.URL;

import kotlin.jvm.internal.Intrinsics;

/**
 * WebViewClient that shows the loaded page's host and toggles the back button.
 */
public final class PageLoadClient extends WebViewClient {
    PageLoadClient() {}

    @Override
    public void onPageFinished(WebView view, String url) {
        // Kotlin's null checks make a null view or url fail at once instead of deeper in the
        // method.
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(url, "url");
        super.onPageFinished(view, url);
        // Logs the finished URL next to the start URL, which shows which back-button branch below
        // will be taken.
        Log.d("In WLWebViewAct", "In onPageFinished url = " + url + " mUrl = " + WLWebViewActivity.getUrl());

        // An empty URL leaves the host text unchanged, and so does one that URL cannot parse
        // (about:blank, data:).
        if (url.length() > 0) {
            URL pageUrl = null;
            try {
                pageUrl = new URL(url);
            } catch (MalformedURLException e) {
                // No host to show; the back button is still updated below.
            }
            // A URL such as a file URL parses but has an empty host, so the header text is left as
            // it was.
            if (pageUrl != null && pageUrl.getHost() != null && pageUrl.getHost().length() > 0) {
                TextView urlText = WLWebViewActivity.getUrlText();
                // Null before the activity finds its views, or after onDestroy clears them.
                if (urlText != null) {
                    urlText.setText(pageUrl.getHost());
                }
            }
        }

        // The back button shows once the page differs from the start URL or history allows going back.
        if (WLWebViewActivity.getUrl().length() > 0 && !Intrinsics.areEqual(WLWebViewActivity.getUrl(), url)) {
            View backButton = WLWebViewActivity.getBackButton();
            if (backButton != null) {
                backButton.setVisibility(View.VISIBLE);
            }
        } else {
            View backButton;
            // With no WebView, canGoBack stays false and the button is hidden.
            WebView webView = WLWebViewActivity.Companion.getWebView();
            boolean canGoBack = false;
            if (webView != null) {
                if (webView.canGoBack()) {
                    canGoBack = true;
                } else {
                    canGoBack = false;
                }
            }

            // For example, a page equal to the start URL with no history hides the button, but
            // returning to the start URL with earlier pages still in history shows it.
            if (canGoBack) {
                backButton = WLWebViewActivity.getBackButton();
                if (backButton != null) {
                    backButton.setVisibility(View.VISIBLE);
                }
            } else {
                backButton = WLWebViewActivity.getBackButton();
                if (backButton != null) {
                    // INVISIBLE keeps the button's space in the layout.
                    backButton.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favIcon) {
        super.onPageStarted(view, url, favIcon);
        Log.d("In WLWebViewAct", "In onPageStarted");
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // The flag is set before the base decision, whose result lets the WebView load the URL
        // itself.
        WLWebViewActivity.setUrlOverridden(true);
        return super.shouldOverrideUrlLoading(view, request);
    }
}
