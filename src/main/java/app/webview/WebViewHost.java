/*
 * Describes how the app hosts web views. initialize takes a Context, and the host supplies the
 * WebViewCreator that builds BaseWebView instances. It also holds a console callback, an optional
 * WebViewConfig with plugins and default headers, per-context default headers and a debug flag.
 */
package app.webview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solvilix.lib.webview.core.ConsoleMessage;

import java.util.List;
import java.util.Map;

import webplugin.WebPlugin;

/**
 * 如何托管 WebView 视图及相关配置
 */
public interface WebViewHost {

    void initialize(Context context);

    /**
     * attrs is nullable, so a view can be created in code as well as from an inflated layout.
     */
    interface WebViewCreator {
        /**
         * 创建 {@link BaseWebView}
         */
        BaseWebView createWebView(@NonNull Context context, @Nullable AttributeSet attrs);
    }

    WebViewCreator getViewCreator();

    interface ConsoleCallback {
        /**
         * Each console message comes with a title and a flag saying whether it was blocked.
         */
        void onConsoleMessage(String title, ConsoleMessage consoleMessage, boolean isBlocked);
    }

    void setConsoleListener(ConsoleCallback listener);

    ConsoleCallback getConsoleListener();

    interface WebViewConfig {

        @Nullable
        List<WebPlugin> getPlugins();

        /** @return 默认请求头 may be null */
        @Nullable
        Map<String, String> getHeaders();
    }

    /**
     * Returns the config, not a view; it may be null, and so may the config's plugins and headers,
     * so callers must check each one.
     */
    @Nullable
    WebViewConfig getWebView();

    void setWebView(WebViewConfig config);

    /**
     * 默认 headers
     */
    Map<String, String> getDefaultHeaders(Context context);

    void setDebugMode(boolean debugMode);
}
