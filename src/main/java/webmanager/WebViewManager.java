package webmanager;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.webview.WebViewHost;
import webplugin.WebPlugin;
import websupport.WebViewFactory;

/**
 * Holds the web engine the app chose at start (system or X5) with its configuration, and the
 * switches that apply to every web view: debugging and the console callback.
 */
public final class WebViewManager {
    private static final WebViewManager INSTANCE = new WebViewManager();

    private WebViewHost engine;

    private WebViewManager() {
    }

    public static WebViewManager getInstance() {
        return INSTANCE;
    }

    /** Takes the engine and its configuration, and puts the configuration's plug-ins in place. */
    public void init(WebViewHost engine, WebViewHost.WebViewConfig config) {
        this.engine = engine;
        engine.setWebView(config);
        List<WebPlugin> plugins = config.getPlugins();
        if (plugins != null) {
            for (WebPlugin plugin : plugins) {
                plugin.apply();
            }
        }
    }

    /** The engine given to init; null before it. */
    public WebViewHost getEngine() {
        return engine;
    }

    public void setDebugEnabled(boolean enabled) {
        engine.setDebugMode(enabled);
    }

    /** Every web view's console messages go to the callback, with the page URL. */
    public void setConsoleCallback(WebViewHost.ConsoleCallback callback) {
        engine.setConsoleListener(callback);
        WebViewFactory.getInstance().setConsoleCallback(callback);
    }

    /** The properties that every web report carries: app and Android versions. */
    public Map<String, String> getCommonParams(Context context) {
        Map<String, String> params = new HashMap<>();
        try {
            params.put("app_version", context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            params.put("app_version", "");
        }
        params.put("os_version", Build.VERSION.RELEASE);
        return params;
    }
}
