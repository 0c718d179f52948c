package sysweb;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Collections;
import java.util.Map;

import app.webview.WebViewHost;
import websupport.SystemWebView;

/**
 * The system WebView as the app's web engine: its web views, the web configuration (plug-ins,
 * headers), the console callback and the debug switch.
 */
public class SysWebEngine implements WebViewHost {
    private WebViewConfig config;
    private ConsoleCallback consoleCallback;

    /**
     * The context to make a system WebView with. On Android 5.0-5.1 a WebView made with an
     * activity's (app-compat) context crashes on its resources, so it gets a fresh configuration
     * context there.
     */
    public static Context getWebViewContext(Context context) {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP
                || Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1) {
            return context.createConfigurationContext(new Configuration());
        }
        return context;
    }

    /** The system WebView loads itself on first use; there is nothing to set up ahead. */
    @Override
    public void initialize(Context context) {
    }

    @Override
    public WebViewCreator getViewCreator() {
        return (context, attrs) -> new SystemWebView(getWebViewContext(context), attrs);
    }

    @Override
    public void setConsoleListener(ConsoleCallback listener) {
        this.consoleCallback = listener;
    }

    @Override
    public ConsoleCallback getConsoleListener() {
        return consoleCallback;
    }

    @Nullable
    @Override
    public WebViewConfig getWebView() {
        return config;
    }

    @Override
    public void setWebView(WebViewConfig config) {
        this.config = config;
    }

    /** The configuration's headers; none without a configuration or headers. */
    @Override
    public Map<String, String> getDefaultHeaders(Context context) {
        if (config == null || config.getHeaders() == null) {
            return Collections.emptyMap();
        }
        return config.getHeaders();
    }

    /** Lets desktop Chrome inspect the app's web pages. */
    @Override
    public void setDebugMode(boolean debugMode) {
        WebView.setWebContentsDebuggingEnabled(debugMode);
    }
}
