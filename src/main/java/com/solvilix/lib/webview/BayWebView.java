/*
 * Wraps a web view made by the shared WebViewFactory in a full-size FrameLayout and adds an
 * in-place error screen on top of it. Most BaseWebView methods pass straight to the inner view.
 * setWebViewClient and setConsoleLogListener only store their argument, because init and
 * configureWebView install fixed listeners on the inner view that read these fields on each event.
 * Load failures go from the inner client to handleError, which compares the failing URL with the
 * loaded or requested URL and shows the error view once per page. The next page start clears
 * pageFailed and hides the error view.
 */
package com.solvilix.lib.webview;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.solvilix.base.http.SolvilixUserAgent;
import com.solvilix.lib.webview.core.ConsoleMessage;
import com.solvilix.lib.webview.core.ISettings;

import java.util.Map;

import app.webview.BaseWebView;
import app.webview.ContextMenuManager;
import app.webview.ErrorInfo;
import app.webview.RequestInfo;
import app.webview.WebResponse;
import app.webview.WebViewHost;
import websupport.ErrorPageProvider;
import websupport.UrlInterceptor;
import websupport.WebViewFactory;

public class BayWebView extends FrameLayout implements BaseWebView {

    private BaseWebView webView;
    /**
     * When false, handleError never shows the error view.
     */
    private boolean errorEnabled = true;
    private View errorView = null;
    /**
     * Set when the error view is shown and cleared on each page start; it stops a second error
     * view for the same page and is passed to the global console callback.
     */
    private boolean pageFailed = false;

    /**
     * Optional listener whose return value answers each console message after the global callback
     * has seen it.
     */
    private ConsoleLogListener consoleListener;
    /**
     * The client given to setWebViewClient. The inner view keeps the client from init, which
     * handles the error view and then hands every event on to this one.
     */
    private WebClient client;

    public BayWebView(@NonNull Context context) {
        super(context, null);
        init(context, null);
    }

    public BayWebView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public BayWebView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }


    public BayWebView(@NonNull Context context,
                      @Nullable AttributeSet attrs,
                      int defStyleAttr,
                      int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    /**
     * Runs after the field initializers, so errorEnabled, pageFailed and currentUrl already hold
     * their defaults. The inner view is added as the first child, so views added later, such as
     * the error view, draw above it.
     */
    private void init(@NonNull Context context, @Nullable AttributeSet attrs) {
        WebViewFactory factory = WebViewFactory.getInstance();

        webView = factory.getCreator().create(context, attrs);
        configureWebView();
        FrameLayout.LayoutParams lp =
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
        webView.getView().setLayoutParams(lp);

        addView(webView.getView());
        // This client drives the error view and passes each event on to the client given to
        // setWebViewClient, so a later client does not drop the error handling.
        webView.setWebViewClient(new UrlInterceptor() {
            @Override
            public boolean shouldOverrideUrl(String url) {
                // With no client set, URLs are not overridden or blocked and requests are not
                // intercepted.
                return client != null && client.shouldOverrideUrl(url);
            }

            @Override
            public boolean isBlockedUrl(String url) {
                return client != null && client.isBlockedUrl(url);
            }

            @Override
            public void onReceivedRequestError(BaseWebView view, RequestInfo request, ErrorInfo error) {
                // A missing URL or description becomes an empty string before the comparison in
                // handleError.
                Uri uri = request.getUrl();
                String ret = "";
                if (uri != null) {
                    ret = uri.toString();
                }
                String msg = "";
                if (error.getDescription() != null) {
                    msg = error.getDescription().toString();
                }
                // The error view is decided before the outer client hears of the error, and the
                // client is given this wrapper rather than the inner view.
                handleError(ret, msg);
                if (client != null) {
                    client.onReceivedRequestError(BayWebView.this, request, error);
                }
            }

            @Override
            public void onReceivedError(BaseWebView view, int errorCode, String description, String failingUrl) {
                handleError(failingUrl, description);
                if (client != null) {
                    client.onReceivedError(BayWebView.this, errorCode, description, failingUrl);
                }
            }

            @Override
            public void onPageStarted(String url) {
                // Every page start clears the failed flag and hides the error view, which is how a
                // retry from the error screen removes it.
                onPageLoaded();
                if (client != null) {
                    client.onPageStarted(url);
                }
            }

            @Override
            public void onPageFinished(BaseWebView view, String url) {
                if (client != null) {
                    client.onPageFinished(BayWebView.this, url);
                }
            }

            @Override
            public void onLoadResource(String url) {
                if (client != null) {
                    client.onLoadResource(url);
                }
            }

            @Override
            public void onFocusChanged(BaseWebView view, boolean gainFocus) {
                if (client != null) {
                    client.onFocusChanged(BayWebView.this, gainFocus);
                }
            }

            @Override
            public WebResponse shouldInterceptRequest(BaseWebView view, RequestInfo request) {
                return client == null ? null : client.shouldInterceptRequest(BayWebView.this, request);
            }

            @Override
            public void onUrlChanged(String url) {
                if (client != null) {
                    client.onUrlChanged(url);
                }
            }
        });
    }

    // 错误界面的显示和隐藏

    private void hideErrorView() {
        // Acts only while the view is shown; the spinner is reset so the next show starts without
        // it.
        if (errorView != null && errorView.getVisibility() == VISIBLE) {
            errorView.setVisibility(GONE);
            errorView.findViewById(res.Ids.progress).setVisibility(INVISIBLE);
        }
    }

    private void configureWebView() {
        ISettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // 处理ua
        settings.setUserAgentString(SolvilixUserAgent.getWebView());
        settings.setDomStorageEnabled(true);
        settings.setAppCacheEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // The listener on the inner view is fixed. It first passes each message, the current URL
        // and the failure flag to the factory's global callback, then lets consoleListener decide
        // the return value, which is false when none is set.
        webView.setConsoleLogListener(new ConsoleLogListener() {
            @Override
            public boolean onConsoleLog(ConsoleMessage msg) {
                WebViewHost.ConsoleCallback listener = WebViewFactory.getInstance().getConsoleCallback();
                if (listener != null) {
                    listener.onConsoleMessage(BayWebView.this.getUrl(), msg, pageFailed);
                }
                if (consoleListener != null) {
                    return consoleListener.onConsoleLog(msg);
                }
                return false;
            }
        });
    }

    private void markFailed() {
        pageFailed = true;
    }

    /**
     * 判断是否需要显示错误界面
     *
     * @param url 请求失败的url
     */
    private void handleError(String url, String msg) {
        // Example: loadUrl("a") on a fresh view sets currentUrl to "a" while getUrl() is still
        // null. An error for "a" passes the first test and, with no error view up and errors
        // enabled, matches the last test and shows the view. An error for another URL at that
        // point is ignored. Once a page has loaded, only errors for the loaded URL or the
        // requested one show the view.
        if (webView.getUrl() == null && !TextUtils.equals(url, currentUrl)) {
            // 尚未加载页面，且出错的url不是即将加载的url
        } else if (pageFailed) {
            // 已标记失败
        } else if (!errorEnabled) {
            // 错误界面已关闭
        } else if (TextUtils.equals(webView.getUrl(), url) ||
                TextUtils.equals(currentUrl, url)) {
            showErrorView(msg);
        }
    }

    /**
     * The URL last passed to loadUrl; it lets handleError match a failure before the inner view
     * reports any URL.
     */
    private String currentUrl = null;

    private void onPageLoaded() {
        pageFailed = false;
        hideErrorView();
    }

    private void showErrorView(String msg) {
        markFailed();
        // Inflated once and added as the last child so it covers the web view; later shows reuse
        // it.
        if (errorView == null) {
            addView(errorView = LayoutInflater.from(getContext())
                    .inflate(res.Layouts.lib_bay_webview_layout_error, this, false));
        }
        // The listener is set again on every show. A click stops the current load, shows the
        // spinner and loads the page again; the next page start hides the error view.
        errorView.findViewById(res.Ids.tv_refresh).setOnClickListener(new OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                webView.stopLoading();
                errorView.findViewById(res.Ids.progress).setVisibility(VISIBLE);
                webView.reload();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        ((TextView) errorView.findViewById(res.Ids.tv_err_msg)).setText(msg);
        // The spinner is hidden on each show, so a failed reload returns to the plain error state.
        errorView.findViewById(res.Ids.progress).setVisibility(INVISIBLE);
        errorView.setVisibility(VISIBLE);
    }

    @Override
    public void captureScreenshot(int format, DownloadCallback callback) {
        webView.captureScreenshot(format, callback);
    }

    @Override
    public void captureRegion(int x, int y, int width, int height, int format, DownloadCallback callback) {
        webView.captureRegion(x, y, width, height, format, callback);
    }

    @Override
    public String resolveUrl(String url) {
        return webView.resolveUrl(url);
    }

    @Override
    public boolean canGoBack() {
        return webView.canGoBack();
    }

    @Override
    public boolean canGoForward() {
        return webView.canGoForward();
    }

    @Override
    public void setUserAgent(String ua) {
        webView.setUserAgent(ua);
    }

    /**
     * Reloads the inner view only; the error view stays until the next page start hides it.
     */
    @Override
    public void reload() {
        webView.reload();
    }

    /**
     * Only stores the client; the interceptor from init forwards to this value on each event.
     * Passing null stops the forwarding, and the interceptor then does not override or intercept
     * anything.
     */
    @Override
    public void setWebViewClient(WebClient client) {
        this.client = client;
    }

    @Override
    public void stopLoading() {
        webView.stopLoading();
    }

    @Override
    public int getContentHeight() {
        return webView.getContentHeight();
    }

    @Override
    public String getOriginalUrl() {
        return webView.getOriginalUrl();
    }

    @Override
    public View getRawWebView() {
        return webView.getRawWebView();
    }

    @Override
    public float getScale() {
        return webView.getScale();
    }

    @Override
    public ISettings getSettings() {
        return webView.getSettings();
    }

    @Override
    public String getTitle() {
        return webView.getTitle();
    }

    @Override
    public String getUrl() {
        return webView.getUrl();
    }

    /**
     * Returns the inner view, not this layout, so the error view is not part of it.
     */
    @Override
    public View getView() {
        return webView.getView();
    }

    @Override
    public int getWebScrollY() {
        return webView.getWebScrollY();
    }

    @Override
    public ContextMenuManager getWebViewContextMenuManager() {
        return webView.getWebViewContextMenuManager();
    }

    @Override
    public void goBack() {
        webView.goBack();
    }

    @Override
    public void addJavascriptInterface(Object module, String namespace) {
        webView.addJavascriptInterface(module, namespace);
    }

    @Override
    public void loadUrl(String url) {
        // For URLs with the fixed host marker, media may play without a user gesture; nothing here
        // resets the setting for later URLs on this view.
        if (!TextUtils.isEmpty(url) && url.contains("learnapp.example")) {
            webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        }
        // Stored before loading so an error reported during the load can be matched in
        // handleError.
        currentUrl = url;
        webView.loadUrl(url);
    }

    /**
     * Runs the script in the current page; its result is not read.
     */
    public void runJavascript(String script) {
        webView.loadUrl("javascript:" + script);
    }

    /**
     * Only the inner view is released; the error view and stored listeners remain on this layout.
     */
    @Override
    public void release() {
        webView.release();
    }

    /**
     * Takes effect at once, since the inner listener from configureWebView reads this field on
     * each message.
     */
    @Override
    public void setConsoleLogListener(ConsoleLogListener listener) {
        this.consoleListener = listener;
    }

    @Override
    public void setCustomHeaders(Map<String, String> headers) {
        webView.setCustomHeaders(headers);
    }

    public void setErrorPageProvider(@Nullable ErrorPageProvider provider) {
        // ignored
    }

    @Override
    public void setFileChooserListener(FileChooserListener listener) {
        webView.setFileChooserListener(listener);
    }

    @Override
    public void setLoadingProcessListener(LoadingProcessListener listener) {
        webView.setLoadingProcessListener(listener);
    }

    @Override
    public void setTitleListener(TitleListener listener) {
        webView.setTitleListener(listener);
    }

    @Override
    public void setVideoListener(VideoListener listener) {
        webView.setVideoListener(listener);
    }
}
