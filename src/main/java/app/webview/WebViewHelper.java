/*
 * Static hooks for forwarding page-start, focus and interception events to a WebClient. None of
 * them calls the client, and notifyInterceptRequest always returns null.
 */
package app.webview;

public final class WebViewHelper {

    // 空实现
    public static void notifyPageStarted(BaseWebView.WebClient webClient, BaseWebView view, String url) {
    }

    // 空实现
    public static void notifyFocusChanged(BaseWebView.WebClient webClient, BaseWebView view, boolean gainFocus) {
    }

    // 不拦截，始终返回 null
    public static WebResponse notifyInterceptRequest(
            BaseWebView.WebClient webClient, BaseWebView webView, RequestInfo requestInfo) {
        return null;
    }
}
