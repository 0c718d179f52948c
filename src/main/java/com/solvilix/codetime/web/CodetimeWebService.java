/*
 * Sets up the app's web layer on either the system engine or the X5 engine, chosen by a feature
 * switch and by whether the X5 core is available. initWebView and initX5WebView test that same
 * condition in opposite ways, so only one of them initializes the manager. Both pass a config that
 * adds a screen width cookie. Both then turn on debugging when configured, initialize the core
 * switch and register console error and blank page reporters that send analytics events.
 */
package com.solvilix.codetime.web;

import android.content.Context;

import com.google.gson.Gson;
import com.solvilix.biz.web.WebDebugUtils;
import com.solvilix.biz.web.handler.DefaultWebViewListener;
import com.solvilix.core.apm.webview.blankchecker.BlankCheckListener;
import com.solvilix.core.apm.webview.blankchecker.BlankCheckResult;
import com.solvilix.lib.webview.core.ConsoleMessage;
import com.solvilix.lib.webview.x5.X5WebEngine;

import app.storage.DensityUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import sysweb.SysWebEngine;

import tracking.EventBuilder;
import tracking.EventLogger;

import app.webview.WebViewHost;

import webcookie.ScreenWidthCookie;
import webplugin.WebPlugin;

import webcore.WebCoreChecker;
import webcore.WebCoreSwitch;

import webmanager.WebViewManager;

public class CodetimeWebService {

    /**
     * The plugin list is rebuilt on each call, so the cookie tracks the current screen width in
     * density-independent units; for example, 1080 pixels at density 3.0 gives 360.
     */
    private static WebViewHost.WebViewConfig createCookieListener(final Context context) {
        return new WebViewHost.WebViewConfig() {
            @Override
            public List<WebPlugin> getPlugins() {
                int densityWidth = (int) (DensityUtils.getScreenWidth(context) / context.getResources().getDisplayMetrics().density);
                final ScreenWidthCookie cookie = new ScreenWidthCookie("web.vendor.example", densityWidth);
                return new ArrayList<WebPlugin>() {
                    {
                        add(cookie);
                    }
                };
            }

            @Override
            public Map<String, String> getHeaders() {
                // No extra headers are supplied; null is returned as is.
                return null;
            }
        };
    }

    public static void initWebView(Context context) {
        // Runs only on the system path; on the X5 path initX5WebView does the same setup with the
        // X5 engine.
        if (!shouldUseX5(context)) {
            WebViewManager.getInstance().init(new SysWebEngine(), createCookieListener(context));
            setupBlankCheck(context);
        }
    }

    private static void setupBlankCheck(final Context context) {

        // Debug mode is only ever switched on here, never off.
        if (WebDebugUtils.isEnabled(context)) {
            WebViewManager.getInstance().setDebugEnabled(true);
        }

        initWebViewCore(context);
        registerConsoleListener(context);

        // Blank-page detection is registered as a listener class, and its callback turns each
        // check result into one event.
        DefaultWebViewListener.register(BlankCheckListener.class);
        BlankCheckListener.setCallback(new BlankCheckListener.Callback() {
            @Override
            public void onResult(String checkVersion, BlankCheckResult result) {
                EventBuilder event = EventLogger.getInstance()
                        .newEvent("arch-webview_blank");
                // The engine type is read from the engine the manager actually holds, not from the
                // switch.
                event.put("webview_type", WebViewManager.getInstance().getEngine() instanceof X5WebEngine ? "x5" : "sys");
                event.put("url", result.getUrl());
                // The manager's common parameters for this context are copied into the event key
                // by key.
                for (Map.Entry<String, String> entry : WebViewManager.getInstance().getCommonParams(context).entrySet()) {
                    event.put(entry.getKey(), entry.getValue());
                }
                event.put("errorMsg", result.getErrorMsg());
                event.put("consoleMsg", result.getConsoleMsg());
                event.put("renderProcessMsg", result.getRenderProcessMsg());
                event.put("checkVersion", checkVersion);
                // The whole result is also serialized with Gson, so fields not listed above still
                // reach the event.
                event.put("extraMsg", new Gson().toJson(result));

                event.send();
            }
        });
    }

    public static void initX5WebView(Context context) {
        if (shouldUseX5(context)) {
            WebViewManager.getInstance().init(new X5WebEngine(context), createCookieListener(context));
            setupBlankCheck(context);
        }
    }

    private static void registerConsoleListener(final Context context) {
        WebViewManager.getInstance().setConsoleCallback(new WebViewHost.ConsoleCallback() {
            @Override
            public void onConsoleMessage(String url, ConsoleMessage message, boolean isShielded) {
                // A message is reported only if it is unshielded, at error level, from a URL
                // containing the same host string the cookie uses, and not a fetch failure; each
                // check returns early.
                if (isShielded || message == null) {
                    // do nothing
                    return;
                }
                if (!message.messageLevel().equals(ConsoleMessage.MessageLevel.ERROR)) {
                    return;
                }
                String messageText = message.message();
                // url is checked for null before contains is called on it, and the same goes for
                // the message text.
                if (url == null || !url.contains("vendor.example") || messageText == null || messageText.contains("Failed to fetch")) {
                    return;
                }

                // Any failure while building or sending the event is swallowed, so reporting a
                // console message never throws back into the WebView callback.
                try {
                    EventBuilder event = EventLogger.getInstance()
                            .newEvent("arch-webview_load_error");
                    // The engine is recorded by its class's simple name rather than the x5 or sys
                    // label used for blank checks.
                    event.put("bayservice", WebViewManager.getInstance().getEngine().getClass().getSimpleName());
                    event.put("url", url);
                    for (Map.Entry<String, String> entry : WebViewManager.getInstance().getCommonParams(context).entrySet()) {
                        event.put(entry.getKey(), entry.getValue());
                    }
                    event.put("errorMsg", messageText);
                    event.put("errorSource", message.sourceId());
                    event.send();
                } catch (Throwable t) {
                    // do nothing
                }
            }
        });
    }

    public static void initWebViewCore(Context context) {
        WebCoreSwitch.init(context);
    }

    /**
     * X5 is chosen only when the switch is on and the X5 core reports itself available; otherwise
     * the system engine is used.
     */
    public static boolean shouldUseX5(Context context) {
        return WebCoreSwitch.isEnabled(context) && WebCoreChecker.isAvailable(context);
    }
}
