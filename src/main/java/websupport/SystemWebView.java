/*
 * Wraps a system android.webkit.WebView behind the BaseWebView interface, so callers work with one
 * API whatever the engine. The constructor builds the WebView and installs two inner clients,
 * SystemClient and SystemChromeClient, which turn each WebView callback into a call on the
 * matching listener or WebClient held in this object's fields. Those fields start null and can be
 * set at any time, since every forwarding method checks them when the event arrives. Loading,
 * headers, URL resolution and screenshots go straight to the WebView, and release ends its life,
 * after which no other method may be used.
 */
package websupport;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solvilix.lib.webview.core.ConsoleMessage;
import com.solvilix.lib.webview.core.ISettings;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import app.webview.BaseWebView;
import app.webview.ContextMenuManager;
import app.webview.ErrorInfo;
import app.webview.RequestInfo;

/**
 * The BaseWebView on the system android.webkit.WebView: the web engine that WebViewFactory makes.
 */
public class SystemWebView implements BaseWebView {

    private final WebView webView;
    private final ISettings settings;
    /**
     * Never null: setCustomHeaders stores either the empty map or its own copy, so loadUrl can
     * test isEmpty without a null check.
     */
    private Map<String, String> customHeaders = Collections.emptyMap();

    /**
     * Each listener below is null until its setter is called, and passing null turns that event
     * off again; the inner clients read these fields on each callback.
     */
    private WebClient webClient;
    private ConsoleLogListener consoleLogListener;
    private LoadingProcessListener loadingProcessListener;
    private TitleListener titleListener;
    private VideoListener videoListener;
    private FileChooserListener fileChooserListener;

    public SystemWebView(@NonNull Context context, @Nullable AttributeSet attrs) {
        // The attrs go to the WebView itself, so layout attributes apply to the real view.
        webView = new WebView(context, attrs);
        settings = new SystemSettings(webView.getSettings());
        // The clients are installed once here; because they read the fields at callback time,
        // setters called later take effect without reinstalling anything.
        webView.setWebViewClient(new SystemClient());
        webView.setWebChromeClient(new SystemChromeClient());
        // Inside the lambda, this is the SystemWebView, so the WebClient gets the wrapper rather
        // than the raw WebView.
        webView.setOnFocusChangeListener((v, hasFocus) -> {
            if (webClient != null) {
                webClient.onFocusChanged(this, hasFocus);
            }
        });
    }

    @Override
    public void setConsoleLogListener(ConsoleLogListener listener) {
        this.consoleLogListener = listener;
    }

    @Override
    public void setLoadingProcessListener(LoadingProcessListener listener) {
        this.loadingProcessListener = listener;
    }

    @Override
    public void setTitleListener(TitleListener listener) {
        this.titleListener = listener;
    }

    @Override
    public void setVideoListener(VideoListener listener) {
        this.videoListener = listener;
    }

    @Override
    public void setFileChooserListener(FileChooserListener listener) {
        this.fileChooserListener = listener;
    }

    @Override
    public void setWebViewClient(WebClient webClient) {
        this.webClient = webClient;
    }

    /** Sends the custom headers, if any, with the request. */
    @Override
    public void loadUrl(String url) {
        // With no custom headers the one-argument overload is used, so nothing extra is sent.
        if (customHeaders.isEmpty()) {
            webView.loadUrl(url);
        } else {
            webView.loadUrl(url, customHeaders);
        }
    }

    @Override
    public void setCustomHeaders(Map<String, String> headers) {
        // Copying means later changes to the caller's map do not change what loadUrl sends.
        customHeaders = headers == null ? Collections.emptyMap() : new HashMap<>(headers);
    }

    @Override
    public View getView() {
        // Both getView and getRawWebView hand out the same WebView.
        return webView;
    }

    @Override
    public View getRawWebView() {
        return webView;
    }

    @Override
    public int getContentHeight() {
        return webView.getContentHeight();
    }

    @Override
    public float getScale() {
        return webView.getScale();
    }

    @Override
    public int getWebScrollY() {
        // The view's vertical scroll offset in pixels.
        return webView.getScrollY();
    }

    @Override
    public void addJavascriptInterface(Object object, String name) {
        webView.addJavascriptInterface(object, name);
    }

    @Override
    public void goBack() {
        webView.goBack();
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
    public String getOriginalUrl() {
        return webView.getOriginalUrl();
    }

    @Override
    public String getTitle() {
        return webView.getTitle();
    }

    @Nullable
    @Override
    public String getUrl() {
        return webView.getUrl();
    }

    /** Resolves a relative URL against the current page; returns it unchanged when it can't. */
    @Override
    public String resolveUrl(String url) {
        String base = webView.getUrl();
        // Before any page has loaded there is no base, so the URL is returned as given.
        if (base == null) {
            return url;
        }
        try {
            return new URL(new URL(base), url).toString();
        } catch (MalformedURLException e) {
            return url;
        }
    }

    /** The system engine keeps the WebView's own text-selection menu, so there is no manager. */
    @Override
    public ContextMenuManager getWebViewContextMenuManager() {
        return null;
    }

    @Override
    public void stopLoading() {
        webView.stopLoading();
    }

    @Override
    public void reload() {
        webView.reload();
    }

    @Override
    public ISettings getSettings() {
        return settings;
    }

    @Override
    public void setUserAgent(String userAgent) {
        settings.setUserAgentString(userAgent);
    }

    /** Takes the WebView out of its parent and destroys it; this object is unusable afterwards. */
    @Override
    public void release() {
        // Loading is stopped and the view detached before destroy.
        webView.stopLoading();
        ViewParent parent = webView.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(webView);
        }
        webView.destroy();
    }

    @Override
    public void captureScreenshot(int mode, DownloadCallback callback) {
        // The region is the view's whole visible area, from its visible top-left.
        captureRegion(0, 0, webView.getWidth(), webView.getHeight(), mode, callback);
    }

    /**
     * Draws the region (relative to the visible top-left of the view) into a file in the cache
     * folder; mode is the ordinal of the Bitmap.CompressFormat to write. An empty region cancels.
     */
    @Override
    public void captureRegion(int x, int y, int width, int height, int mode, DownloadCallback callback) {
        // For example, a view not yet laid out has width 0, so the callback gets onCancel and no
        // bitmap or file is made.
        if (width <= 0 || height <= 0) {
            callback.onCancel();
            return;
        }
        // mode must be a valid ordinal of CompressFormat; any other value throws here, before the
        // callback is called.
        Bitmap.CompressFormat format = Bitmap.CompressFormat.values()[mode];
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // View.draw paints content at its scroll position, so shifting by scroll plus offset puts
        // the region at the bitmap's origin: with scrollY 500 and y 100 the canvas moves up 600
        // and content row 600 lands on bitmap row 0.
        canvas.translate(-(webView.getScrollX() + x), -(webView.getScrollY() + y));
        webView.draw(canvas);
        // Any format other than PNG and JPEG gets the "webp" extension.
        String extension = format == Bitmap.CompressFormat.PNG ? "png"
                : format == Bitmap.CompressFormat.JPEG ? "jpg" : "webp";
        // Locale.US keeps the timestamp's digits ASCII in the file name.
        File file = new File(webView.getContext().getCacheDir(),
                String.format(Locale.US, "webview_capture_%d.%s", System.currentTimeMillis(), extension));
        try (OutputStream out = new FileOutputStream(file)) {
            // Quality 100 is the highest; PNG ignores the quality value.
            bitmap.compress(format, 100, out);
        } catch (IOException e) {
            callback.onError(e);
            return;
        } finally {
            // The bitmap is recycled on both the success and the error path, after compress has
            // written it; the file stays.
            bitmap.recycle();
        }
        // onSuccess runs only after try-with-resources has closed the stream, so the file is
        // complete.
        callback.onSuccess(file);
    }

    /** ISettings on the system WebView's WebSettings. */
    private static final class SystemSettings implements ISettings {
        private final WebSettings settings;

        SystemSettings(WebSettings settings) {
            this.settings = settings;
        }

        @Override
        public void setJavaScriptEnabled(boolean enabled) {
            settings.setJavaScriptEnabled(enabled);
        }

        @Override
        public void setUserAgentString(String userAgent) {
            settings.setUserAgentString(userAgent);
        }

        @Override
        public void setDomStorageEnabled(boolean enabled) {
            settings.setDomStorageEnabled(enabled);
        }

        /** The system WebView no longer has an application cache (its setter is gone since API 33). */
        @Override
        public void setAppCacheEnabled(boolean enabled) {
        }

        @Override
        public void setCacheMode(int mode) {
            settings.setCacheMode(mode);
        }

        @Override
        public void setMediaPlaybackRequiresUserGesture(boolean required) {
            settings.setMediaPlaybackRequiresUserGesture(required);
        }
    }

    /** Passes the WebView's navigation and loading events to the WebClient. */
    private final class SystemClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // True keeps the WebView from loading the URL; a blocked URL is caught first, and
            // shouldOverrideUrl is then not called for it.
            return webClient != null && (webClient.isBlockedUrl(url) || webClient.shouldOverrideUrl(url));
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (webClient != null) {
                webClient.onPageStarted(url);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (webClient != null) {
                // The wrapper, not the raw WebView, is passed, as in the other WebClient calls.
                webClient.onPageFinished(SystemWebView.this, url);
            }
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            if (webClient != null) {
                webClient.onLoadResource(url);
            }
        }

        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            if (webClient != null) {
                // Each history update is reported as a URL change, reloads included, since
                // isReload is not passed on.
                webClient.onUrlChanged(url);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            if (webClient != null) {
                webClient.onReceivedError(SystemWebView.this, errorCode, description, failingUrl);
            }
        }

        /** The super call reports main-frame errors through the method above as well. */
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            if (webClient != null) {
                // The ErrorInfo reads the WebResourceError on each call and copies nothing.
                webClient.onReceivedRequestError(SystemWebView.this, new SystemRequestInfo(request), new ErrorInfo() {
                    @Override
                    public int getErrorCode() {
                        return error.getErrorCode();
                    }

                    @Override
                    public CharSequence getDescription() {
                        return error.getDescription();
                    }
                });
            }
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            // Returning null lets the WebView fetch the resource itself.
            return webClient == null ? null
                    : webClient.shouldInterceptRequest(SystemWebView.this, new SystemRequestInfo(request));
        }
    }

    /** Passes console messages, progress, title, full-screen video and file choosing on. */
    private final class SystemChromeClient extends WebChromeClient {
        @Override
        public boolean onConsoleMessage(android.webkit.ConsoleMessage message) {
            if (consoleLogListener == null) {
                // False lets the WebView handle the message in its default way.
                return false;
            }
            // The level is mapped by enum name, so the library's MessageLevel must have a constant
            // for each WebView level name or valueOf throws.
            return consoleLogListener.onConsoleLog(new ConsoleMessage(
                    ConsoleMessage.MessageLevel.valueOf(message.messageLevel().name()),
                    message.message(), message.sourceId()));
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (loadingProcessListener != null) {
                loadingProcessListener.onProgressChanged(newProgress);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            if (titleListener != null) {
                titleListener.onTitleChanged(title);
            }
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            if (videoListener != null) {
                // Only the full-screen view goes to the listener; the WebView's CustomViewCallback
                // is not passed on.
                videoListener.onShowVideo(view);
            }
        }

        @Override
        public void onHideCustomView() {
            if (videoListener != null) {
                videoListener.onHideVideo();
            }
        }

        @Override
        public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams fileChooserParams) {
            if (fileChooserListener == null) {
                // False tells the WebView that no chooser is shown.
                return false;
            }
            // The listener's result goes back to the WebView; it gets the accept types the page
            // asked for and a holder that delivers the chosen URIs to the WebView's callback.
            return fileChooserListener.onShowFileChooser(view,
                    new CallbackHolder<>(filePathCallback::onReceiveValue), fileChooserParams.getAcceptTypes());
        }
    }

    /** RequestInfo on a WebResourceRequest. */
    private static final class SystemRequestInfo implements RequestInfo {
        private final WebResourceRequest request;

        SystemRequestInfo(WebResourceRequest request) {
            this.request = request;
        }

        @Override
        public Uri getUrl() {
            return request.getUrl();
        }

        @Override
        public String getMethod() {
            return request.getMethod();
        }

        @Override
        public Map<String, String> getRequestHeaders() {
            // The headers come as the WebView reports them for this request.
            return request.getRequestHeaders();
        }
    }
}
