package websupport;

import app.webview.BaseWebView;
import app.webview.ErrorInfo;
import app.webview.RequestInfo;
import app.webview.WebResponse;

/**
 * A BaseWebView.WebClient whose hooks do nothing until overridden; only shouldOverrideUrl must be
 * written.
 */
public abstract class UrlInterceptor implements BaseWebView.WebClient {

    @Override
    public boolean isBlockedUrl(String url) {
        return false;
    }

    @Override
    public void onReceivedRequestError(BaseWebView webView, RequestInfo request, ErrorInfo error) {
    }

    @Override
    public void onReceivedError(BaseWebView webView, int errorCode, String description, String failingUrl) {
    }

    @Override
    public void onPageStarted(String url) {
    }

    @Override
    public void onPageFinished(BaseWebView webView, String url) {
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
