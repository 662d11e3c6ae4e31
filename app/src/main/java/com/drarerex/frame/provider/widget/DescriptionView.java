/*
 * WebView for HTML descriptions whose client sends each link navigation to an optional callback.
 * The callback's answer decides whether the view skips loading the URL; with no callback set, the
 * view loads the URL itself.
 */
package com.drarerex.frame.provider.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.ColorRes;

import com.drarerex.frame.provider.helper.ResourceHelper;

/**
 * Shows an HTML description. Links tapped in it go to the callback, if one is set.
 */
public class DescriptionView extends WebView {

    public interface OverrideWebViewUrlCallback {
        /**
         * True when the URL was handled and the view should not load it.
         */
        boolean overrideUrl(WebView webView, String url);
    }

    /**
     * Null until set; it is read on every navigation, so it can be replaced or cleared at any
     * time.
     */
    private OverrideWebViewUrlCallback overrideWebViewUrlCallback;

    public DescriptionView(Context context) {
        this(context, null);
    }

    public DescriptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both overloads are overridden because older platform versions call only the string form
        // and newer ones the request form; both end in overrideUrl.
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return overrideUrl(view, request.getUrl().toString());
            }

            @Override
            @SuppressWarnings("deprecation")
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return overrideUrl(view, url);
            }
        });
    }

    private boolean overrideUrl(WebView view, String url) {
        return overrideWebViewUrlCallback != null && overrideWebViewUrlCallback.overrideUrl(view, url);
    }

    public void setDescriptionBackgroundColor(@ColorRes int colorRes) {
        // Takes a color resource id and resolves it to a color value before setting it.
        setBackgroundColor(ResourceHelper.getColor(colorRes));
    }

    public void setOverrideWebViewUrlCallback(OverrideWebViewUrlCallback overrideWebViewUrlCallback) {
        this.overrideWebViewUrlCallback = overrideWebViewUrlCallback;
    }

    /**
     * Loads the HTML description.
     */
    public void loadHtml(String html) {
        // Null becomes an empty page. The base URL is null, so it defaults to about:blank, and the
        // HTML is read as UTF-8.
        loadDataWithBaseURL(null, html == null ? "" : html, "text/html", "UTF-8", null);
    }
}
