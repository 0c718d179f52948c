package com.solvilix.core.apm.webview.blankchecker;

import com.solvilix.biz.web.handler.WebViewListenerAdapter;
import com.solvilix.lib.webview.core.ConsoleMessage;

import app.lifecycle.ActivityHost;
import app.webview.BaseWebView;

/**
 * Registered for every web page (DefaultWebViewListener.register): when a page finishes loading
 * with no content, it hands a BlankCheckResult to the callback, with the page's last load error and
 * console error.
 */
public class BlankCheckListener extends WebViewListenerAdapter {
    /** The check's name in the results: a page is blank when its content height is 0. */
    private static final String CHECK_VERSION = "content_height";

    private static volatile Callback callback;

    private String errorMsg;
    private String consoleMsg;

    public BlankCheckListener(ActivityHost host) {
        super(host);
    }

    public static void setCallback(Callback callback) {
        BlankCheckListener.callback = callback;
    }

    @Override
    public void onPageStarted(String url) {
        errorMsg = null;
        consoleMsg = null;
    }

    @Override
    public void onReceivedError(String failingUrl, String description) {
        errorMsg = description;
    }

    @Override
    public void onConsoleMessage(ConsoleMessage message) {
        if (message.messageLevel() == ConsoleMessage.MessageLevel.ERROR) {
            consoleMsg = message.message();
        }
    }

    @Override
    public void onPageFinished(BaseWebView webView, String url) {
        Callback current = callback;
        if (current != null && webView.getContentHeight() == 0) {
            current.onResult(CHECK_VERSION, new BlankCheckResult(url, errorMsg, consoleMsg, null));
        }
    }

    /** Receives each blank page found. */
    public interface Callback {
        void onResult(String checkVersion, BlankCheckResult result);
    }
}
