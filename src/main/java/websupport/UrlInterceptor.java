package websupport;

import app.webview.BaseWebView;
import app.webview.ErrorInfo;
import app.webview.RequestInfo;
import app.webview.WebResponse;

/**
 * A BaseWebView.WebClient whose hooks do nothing until overridden. A page takes over a link either
 * in shouldOverrideUrl or, by default, through interceptUrl (also spelled shouldIntercept) and
 * then openUrl.
 */
public abstract class UrlInterceptor implements BaseWebView.WebClient {

    @Override
    public boolean shouldOverrideUrl(String url) {
        return interceptUrl(url) || shouldIntercept(url) || openUrl(url);
    }

    /** Whether the page keeps the URL from loading without opening it. */
    public boolean interceptUrl(String url) {
        return false;
    }

    /** The same hook as interceptUrl, under its other name. */
    public boolean shouldIntercept(String url) {
        return false;
    }

    /** Opens the URL some other way; true when it did, so the page does not load it. */
    public boolean openUrl(String url) {
        return false;
    }

    @Override
    public boolean isBlockedUrl(String url) {
        return false;
    }

    @Override
    public void onReceivedRequestError(BaseWebView webView, RequestInfo request, ErrorInfo error) {
        onReceivedError(webView, request, error);
    }

    public void onReceivedError(BaseWebView webView, RequestInfo request, ErrorInfo error) {
    }

    @Override
    public void onReceivedError(BaseWebView webView, int errorCode, String description, String failingUrl) {
        onReceivedErrorCode(webView, errorCode, description, failingUrl);
    }

    public void onReceivedErrorCode(BaseWebView webView, int errorCode, String description, String failingUrl) {
    }

    @Override
    public void onPageStarted(String url) {
    }

    @Override
    public void onPageFinished(BaseWebView webView, String url) {
        onPageFinished(url);
    }

    public void onPageFinished(String url) {
    }

    @Override
    public void onLoadResource(String url) {
    }

    @Override
    public void onFocusChanged(BaseWebView webView, boolean gainFocus) {
    }

    @Override
    public WebResponse shouldInterceptRequest(BaseWebView webView, RequestInfo request) {
        return null;
    }

    @Override
    public void onUrlChanged(String url) {
    }
}
