package com.solvilix.biz.web.handler;

import androidx.annotation.Nullable;

import app.lifecycle.ActivityHost;
import app.webview.BaseWebView;

/**
 * One app URL that a DefaultWebViewListener takes over from its page. DefaultWebViewListener
 * builds each handler by class, with the page's ActivityHost.
 */
public abstract class WebViewHandler {
    protected final ActivityHost host;
    /** The page's web view; null until the page is created. */
    @Nullable
    protected BaseWebView webView;

    protected WebViewHandler(ActivityHost host) {
        this.host = host;
    }

    void attach(BaseWebView webView) {
        this.webView = webView;
    }

    public abstract boolean canHandle(String url);

    /** Does what the URL asks; true when the page must not load it. */
    public abstract boolean handleUrl(String url);
}
