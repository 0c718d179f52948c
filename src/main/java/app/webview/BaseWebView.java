/*
 * Defines the web view contract that callers use without depending on the underlying engine:
 * loading, navigation, headers, settings, JavaScript bridges, screenshots and release. Nested
 * listener and client interfaces carry back console output, progress, titles, video and
 * file-chooser requests, and WebClient receives page events. CallbackHolder wraps a ValueListener
 * so that file-chooser results come back through deliver.
 */
package app.webview;

import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import com.solvilix.lib.webview.core.ConsoleMessage;
import com.solvilix.lib.webview.core.ISettings;

import java.io.File;
import java.util.Map;

/**
 * WebView 视图接口。
 */
public interface BaseWebView {
    void setConsoleLogListener(ConsoleLogListener listener);

    void setLoadingProcessListener(LoadingProcessListener listener);

    void setTitleListener(TitleListener listener);

    void setVideoListener(VideoListener listener);

    void setFileChooserListener(FileChooserListener listener);

    /**
     * 包装一个 {@link ValueListener}
     *
     * @param <T> 回调值的类型
     */
    class CallbackHolder<T> {
        /**
         * Set once in the constructor; deliver passes each value straight to it, with no buffering
         * or thread switch.
         */
        private final ValueListener<T> listener;

        public CallbackHolder(ValueListener<T> listener) {
            this.listener = listener;
        }

        /** 将结果交给包装的 listener */
        public void deliver(T value) {
            listener.onReceiveValue(value);
        }
    }

    public static interface ConsoleLogListener {
        boolean onConsoleLog(ConsoleMessage consoleMessage);
    }

    public static interface LoadingProcessListener {
        void onProgressChanged(int progress);
    }

    /** 网页标题变化的回调接口 */
    public static interface TitleListener {
        void onTitleChanged(String title);
    }

    /**
     * 网页视频变化的回调接口
     */
    public static interface VideoListener {
        void onShowVideo(View video);

        void onHideVideo();
    }

    /**
     * 选择器
     */
    public static interface FileChooserListener {
        /**
         * openFileChooser gets a holder for a single Uri, while the two onShowFileChooser variants
         * get a holder for a Uri array; the variant with acceptTypes also receives the accepted
         * types.
         */
        void openFileChooser(CallbackHolder<Uri> uploadMsg);

        boolean onShowFileChooserDefault(View webView, CallbackHolder<Uri[]> filePathCallback);

        boolean onShowFileChooser(
                View webView, CallbackHolder<Uri[]> filePathCallback, String[] acceptTypes);
    }

    /**
     * Page-level callbacks. shouldOverrideUrl and isBlockedUrl answer yes-or-no questions about a
     * URL, and shouldInterceptRequest can supply a WebResponse for a request.
     */
    interface WebClient {
        boolean shouldOverrideUrl(String url);

        boolean isBlockedUrl(String url);

        void onReceivedRequestError(BaseWebView webView, RequestInfo request, ErrorInfo error);

        void onReceivedError(
                BaseWebView webView, int errorCode, String description, String failingUrl);

        void onPageStarted(String url);

        void onPageFinished(BaseWebView webView, String url);

        void onLoadResource(String url);

        void onFocusChanged(BaseWebView webView, boolean gainFocus);

        /**
         * WebViewHelper.notifyInterceptRequest returns null here in every case.
         */
        WebResponse shouldInterceptRequest(BaseWebView webView, RequestInfo request);

        void onUrlChanged(String url);
    }

    void loadUrl(String url);

    void setCustomHeaders(Map<String, String> headers);

    View getView();

    int getContentHeight();

    float getScale();

    int getWebScrollY();

    void addJavascriptInterface(Object object, String name);

    void goBack();

    boolean canGoBack();

    boolean canGoForward();

    String getOriginalUrl();

    String getTitle();

    @Nullable
    String getUrl();

    String resolveUrl(String url);

    ContextMenuManager getWebViewContextMenuManager();

    void stopLoading();

    void reload();

    ISettings getSettings();

    void setUserAgent(String userAgent);

    void release();

    interface BitmapTransformer {
        Bitmap transform(Bitmap bitmap);
    }

    /**
     * 截图为图片文件
     *
     * @see #captureRegion(int, int, int, int, int, DownloadCallback)
     */
    @UiThread
    void captureScreenshot(int mode, DownloadCallback callback);

    /**
     * @see #captureScreenshot(int, DownloadCallback)
     */
    @UiThread
    void captureRegion(
            int x,
            int y,
            int width,
            int height,
            int mode,
            DownloadCallback callback);

    interface DownloadCallback {
        void onSuccess(File file);

        void onCancel();

        void onError(Throwable error);
    }

    /**
     * The WebClient set here receives the page events declared above.
     */
    void setWebViewClient(WebClient webClient);

    View getRawWebView();
}
