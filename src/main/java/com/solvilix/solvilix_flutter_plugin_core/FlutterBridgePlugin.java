package com.solvilix.solvilix_flutter_plugin_core;

import android.os.Bundle;

import com.solvilix.solvilix_flutter_plugin_core.webview.BayFlutterWebViewFactory;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;

/**
 * The app's bridge to its Flutter pages: the environment that the Dart side reads when it starts
 * (entrance, page parameters, trace id), the web views it embeds, and the page activity's state
 * and back presses.
 */
public class FlutterBridgePlugin implements FlutterPlugin, ActivityAware {
    /** The view type under which the Dart side embeds a web view. */
    public static final String WEB_VIEW_TYPE = "solvilix/bay_web_view";

    private final Map<String, String> env = new LinkedHashMap<>();
    private final BayFlutterWebViewFactory webViewFactory = new BayFlutterWebViewFactory();
    private final ActivityDelegate activityDelegate = new ActivityDelegate();

    public void putEnv(String key, String value) {
        env.put(key, value);
    }

    /** The environment as the Dart side reads it. */
    public Map<String, String> getEnv() {
        return Collections.unmodifiableMap(new LinkedHashMap<>(env));
    }

    public ActivityDelegate getActivityDelegate() {
        return activityDelegate;
    }

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
        binding.getPlatformViewRegistry().registerViewFactory(WEB_VIEW_TYPE, webViewFactory);
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
    }

    @Override
    public void onAttachedToActivity(ActivityPluginBinding binding) {
        webViewFactory.attachToActivity(binding);
    }

    @Override
    public void onDetachedFromActivity() {
        webViewFactory.detachFromActivity();
    }

    /** What the plugin does for the page activity. */
    public class ActivityDelegate {

        /** The activity's saved state, handed to the web views that the page makes from now on. */
        public void restoreInstanceState(Bundle savedInstanceState) {
            webViewFactory.setSavedState(savedInstanceState);
        }

        /** True when an embedded web view is busy: the back press is then taken and ignored. */
        public boolean handleBackPressed() {
            return webViewFactory.hasBusyWebView();
        }
    }
}
