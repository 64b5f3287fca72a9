package com.dorbevex.checkout;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import java.net.MalformedURLException;
import java.net.URL;

import constants.CheckoutConstants;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

/**
 * Activity hosting the WLCheckout web experience within a WebView.
 *
 * This activity is responsible for:
 * - Initializing and configuring the WebView (JavaScript, caching, etc.).
 * - Loading its URL (via POST when post data is passed in the starting Intent, otherwise by GET).
 * - Handling navigation (back/close) and UI feedback (status bar coloring, displayed host).
 * - Overriding standard web navigation events via a custom WebViewClient implementation.
 */
public final class WLWebViewActivity extends Activity implements View.OnClickListener {
    /**
     * State is static so PageLoadClient can reach it through the static getters. It holds the
     * views of the most recently created instance; a new instance overwrites them, and onDestroy
     * clears them.
     */
    private static ImageButton backButton;
    private static ImageButton closeButton;
    private static boolean urlOverridden = false;
    private static TextView urlText;
    private static WebView webView;


    private static String mUrl;
    public static Activity activity;

    /**
     * Companion object exposing utility getters/setters for shared state used
     * by both WLWebViewActivity and PageLoadClient.
     */
    public static final Companion Companion = new Companion(null);

    /** Returns the back button (may be null before the layout is set up). */
    public static final ImageButton getBackButton() {
        return backButton;
    }

    /** Returns the URL loaded when the activity starts. */
    public static final String getUrl() {
        return mUrl;
    }

    /** Returns the view showing the current page's host. */
    public static final TextView getUrlText() {
        return urlText;
    }

    /** Returns the WebView instance (may be null depending on lifecycle stage). */
    public static final WebView getWebView() {
        return webView;
    }

    /** Records that the WebView was asked to load another URL. */
    public static final void setUrlOverridden(boolean overridden) {
        urlOverridden = overridden;
    }

    /**
     * {@inheritDoc}
     *
     * Inflates the WebView layout, initializes the WebView, and loads the start URL.
     * If post data is provided in the starting Intent, a POST request is performed;
     * otherwise a standard GET load occurs.
     *
     * @param savedInstanceState Previously saved state bundle.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Resources resources = this.getResources();
        // The layout is looked up by name at runtime; getIdentifier returns 0 when no such layout
        // exists in the package.
        int layout = resources.getIdentifier("activity_wlweb", "layout", this.getPackageName());
        this.setContentView(layout);
        // Set before the WebView starts loading, so Companion.getActivity() has a value during
        // page callbacks.
        Companion.setActivity(this);
        Window window = this.getWindow();
        // The first flag must be set and the second cleared for setStatusBarColor to take effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(Color.parseColor("#000000"));

        // Must run before setClickListeners and the load below, since both read the static views
        // it assigns.
        this.setupWebView();
        this.setClickListeners();

        // mUrl must be set before any page finishes, because PageLoadClient reads its length. With
        // this fixed value the length check below always passes.
        mUrl = "https://www.tutorialspoint.com/android/index.htm";
        if (mUrl.length() > 0) {
            URL startUrl;
            try {
                // A malformed URL is rethrown unchecked, so onCreate fails instead of showing an
                // empty page.
                startUrl = new URL(mUrl);
            } catch (MalformedURLException e) {
                throw rethrow(e);
            }
            if (startUrl.getHost() != null && startUrl.getHost().length() > 0) {
                if (urlText != null) {
                    urlText.setText(startUrl.getHost());
                }
            }

            // When the extra is present but holds null, nothing is loaded at all: neither POST nor
            // GET.
            if (getIntent().hasExtra((new CheckoutConstants()).getPostDataKey())) {
                String postData = getIntent().getStringExtra((new CheckoutConstants()).getPostDataKey());
                if (postData != null && webView != null) {
                    byte[] postBytes = postData.getBytes(Charsets.UTF_8);
                    webView.postUrl(mUrl, postBytes);
                }
            }
            else if (webView != null) {
                webView.loadUrl(mUrl);
            }
        }

    }

    /**
     * Steps back through WebView history first. Only with no history left does it close with
     * RESULT_CANCELED.
     */
    @Override public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
                webView.goBack();
                boolean canGoBack;
                if (webView != null && webView.canGoBack()) {
                    canGoBack = true;
                } else {
                    canGoBack = false;
                }

                if (!canGoBack) {
                    View back = backButton;
                    if (back != null) {
                        back.setVisibility(View.INVISIBLE);
                    }
                }
            }
            else {
                View back = backButton;
                if (back != null) {
                    back.setVisibility(View.INVISIBLE);
                }
                if (webView != null) webView.clearHistory();
                this.setResult(RESULT_CANCELED);
                this.finish();
                // The transition applies only when called right after finish(). It slides in from
                // the right and uses no exit animation.
                this.overridePendingTransition(R.anim.slide_from_right, 0);
            }
    }

    /**
     * Initializes and configures the WebView and its clients.
     */
    private final void setupWebView() {
        // Any of these lookups may return null, which is why every later use is null-checked.
        webView = this.findViewById(R.id.webView);
        closeButton = this.findViewById(R.id.btnClose);
        backButton = this.findViewById(R.id.btnBack);
        urlText = this.findViewById(R.id.txtUrl);
        WebSettings settings;
        if (webView != null) {
            settings = webView.getSettings();
        } else {
            settings = null;
        }

        if (settings != null) {
            settings.setJavaScriptEnabled(true);
        }

        if (webView != null) {
            settings = webView.getSettings();
        } else {
            settings = null;
        }

        if (settings != null) {
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        }

        if (webView != null) {
            settings = webView.getSettings();
        } else {
            settings = null;
        }

        if (settings != null) {
            settings.setDomStorageEnabled(true);
        }

        if (webView != null) {
            settings = webView.getSettings();
        } else {
            settings = null;
        }

        if (settings != null) {
            settings.setBuiltInZoomControls(false);
        }

        if (webView != null) {
            settings = webView.getSettings();
        } else {
            settings = null;
        }

        if (settings != null) {
            settings.setSupportZoom(false);
        }

        if (webView != null) {
            settings = webView.getSettings();
        } else {
            settings = null;
        }

        if (settings != null) {
            settings.setSupportMultipleWindows(true);
        }

        if (webView != null) {
            // Updates the host text and back button visibility after each page load.
            webView.setWebViewClient(new PageLoadClient());
        }

    }

    /**
     * Attaches click listeners to custom UI buttons (close, back).
     */
    private final void setClickListeners() {
        View button = closeButton;
        if (button != null) {
            button.setOnClickListener(this);
        }

        button = backButton;
        if (button != null) {
            button.setOnClickListener(this);
        }

    }

    /**
     * Handles click events for the custom header buttons.
     *
     * @param view The clicked view.
     */
    @Override
    public void onClick(View view) {
        // Close takes the same exit path as back with no history left, whatever history remains.
        if  (view!=null && view.getId() == R.id.btnClose) {
            if (webView != null) webView.clearHistory();

            this.setResult(RESULT_CANCELED);
            this.finish();
            this.overridePendingTransition(R.anim.slide_from_right, 0);
        } else if (view!=null && view.getId() == R.id.btnBack) {
            // Delegates so both the button and the system back key share the history handling.
            this.onBackPressed();
        }

    }

    /** Clears the static state so the finished Activity and its views are not kept alive. */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A newer instance may already have set its own views; those are left in place.
        if (activity == this) {
            activity = null;
            backButton = null;
            closeButton = null;
            urlText = null;
            webView = null;
        }
    }

    /** Rethrows a checked exception without wrapping it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked, so a checked exception escapes without being declared. The
        // return type lets callers write "throw rethrow(e)"; it never actually returns.
        throw (T) thrown;
    }

    /**
     * Static accessors and shared state helper for WLWebViewActivity.
     *
     * <p>Provides access to the host Activity and the WebView it manages.</p>
     */
    public static final class Companion {
        private Companion() {}

        /**
         * The argument is ignored; the single instance is created with null.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /** Returns the current Activity instance managing the WebView. */
        public final Activity getActivity() {
            Activity current = WLWebViewActivity.activity;
            if (current == null) {
                Intrinsics.throwUninitializedPropertyAccessException("activity");
            }
            return current;
        }

        /** Returns the WebView instance (may be null depending on lifecycle stage). */
        public final WebView getWebView() {
            return WLWebViewActivity.getWebView();
        }

        /** Replaces the current Activity instance reference (for internal use). */
        public final void setActivity(Activity activity) {
            Intrinsics.checkNotNullParameter(activity, "<set-?>");
            WLWebViewActivity.activity = activity;
        }
    }
}
