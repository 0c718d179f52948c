package com.solvilix.biz.web.handler;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.solvilix.lib.webview.core.ConsoleMessage;

import app.lifecycle.ActivityHost;
import app.webview.BaseWebView;

/**
 * A web-page listener that takes part in every page: registered by class with
 * DefaultWebViewListener.registerListener, it is built with the page's ActivityHost and hears of
 * the page's web view, its loads and the app URLs it opens. Every hook does nothing until
 * overridden.
 */
public class WebViewListenerAdapter {
    protected final ActivityHost host;

    protected WebViewListenerAdapter(ActivityHost host) {
        this.host = host;
    }

    /** The page's web view has been made. */
    public void onCreate(BaseWebView webView, @Nullable Bundle savedInstanceState) {
    }

    /** Whether this listener takes the URL; onUrlLoading is then asked to open it. */
    public boolean canHandle(String url) {
        return false;
    }

    /** Opens a URL that canHandle took; true when the page must not load it. */
    public boolean onUrlLoading(String url) {
        return shouldOverrideUrlLoading(url);
    }

    /** The same hook as onUrlLoading, under its other name. */
    public boolean shouldOverrideUrlLoading(String url) {
        return false;
    }

    public void onPageStarted(String url) {
    }

    public void onPageFinished(BaseWebView webView, String url) {
    }

    public void onReceivedError(String failingUrl, String description) {
    }

    public void onConsoleMessage(ConsoleMessage message) {
    }
}
