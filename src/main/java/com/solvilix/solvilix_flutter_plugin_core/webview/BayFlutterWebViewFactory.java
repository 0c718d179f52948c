/*
 * Creates Flutter platform web views from creation parameters, keeps each one in a map under its
 * "name" parameter, and relays the host activity's lifecycle events, activity results, permission
 * results, new intents and instance state to all of them. The constructor builds five listeners
 * once. attachToActivity registers them on the activity binding, and detachFromActivity removes
 * those same instances and empties the map, so attach has to come before detach. A bundle given to
 * setSavedState is handed to every view created after it. The navigation queries look up a view by
 * name, and hasBusyWebView scans all views.
 */
package com.solvilix.solvilix_flutter_plugin_core.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.solvilix.lib.anr.mt.MethodTrace;
import com.solvilix.solvilix_flutter_plugin_core.channel.BayFlutterWebViewChannel;

import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.embedding.engine.plugins.lifecycle.FlutterLifecycleAdapter;
import io.flutter.plugin.common.PluginRegistry;
import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * The can* queries overridden below come from the channel callback interface, and each one is
 * answered by the view stored under the given name.
 */
public class BayFlutterWebViewFactory extends PlatformViewFactory implements BayFlutterWebViewChannel.WebViewCallback {
    /**
     * Views are keyed by the "name" creation parameter. A second view with the same name replaces
     * the first in the map, and after that the listeners and queries only reach the newer one.
     */
    private final Map<String, BayWebView> webViews = new HashMap<>();

    /**
     * This bundle is passed to each view at creation. It is null until setSavedState is called and
     * is never cleared here, so every later view gets the same bundle.
     */
    private Bundle savedState;

    private final DefaultLifecycleObserver lifecycleObserver;

    private final PluginRegistry.ActivityResultListener activityResultListener;

    private final PluginRegistry.RequestPermissionsResultListener permissionsResultListener;

    private final PluginRegistry.NewIntentListener newIntentListener;

    private final ActivityPluginBinding.OnSaveInstanceStateListener saveStateListener;

    /**
     * This stays null while detached.
     */
    private ActivityPluginBinding activityBinding;

    public BayFlutterWebViewFactory() {
        // The standard codec decodes the creation arguments that create receives, which is why
        // they can be read as a map.
        super(StandardMessageCodec.INSTANCE);
        MethodTrace.enter(12649);
        // Each listener forwards the host activity's events to every created web view.
        lifecycleObserver = new DefaultLifecycleObserver() {
            {
                MethodTrace.enter(12634);
                MethodTrace.exit(12634);
            }

            @Override
            public void onResume(@NonNull LifecycleOwner owner) {
                MethodTrace.enter(12636);
                // Views leave the map only in detachFromActivity, so every view created since the
                // last detach gets each lifecycle event.
                for (final BayWebView webView : webViews.values()) {
                    webView.onResume();
                }
                MethodTrace.exit(12636);
            }

            @Override
            public void onStart(@NonNull LifecycleOwner owner) {
                MethodTrace.enter(12635);
                for (final BayWebView webView : webViews.values()) {
                    webView.onStart();
                }
                MethodTrace.exit(12635);
            }

            @Override
            public void onPause(@NonNull LifecycleOwner owner) {
                MethodTrace.enter(12637);
                for (final BayWebView webView : webViews.values()) {
                    webView.onPause();
                }
                MethodTrace.exit(12637);
            }

            @Override
            public void onStop(@NonNull LifecycleOwner owner) {
                MethodTrace.enter(12638);
                for (final BayWebView webView : webViews.values()) {
                    webView.onStop();
                }
                MethodTrace.exit(12638);
            }

            @Override
            public void onDestroy(@NonNull LifecycleOwner owner) {
                MethodTrace.enter(12639);
                for (final BayWebView webView : webViews.values()) {
                    webView.onDestroy();
                }
                MethodTrace.exit(12639);
            }
        };

        activityResultListener = new PluginRegistry.ActivityResultListener() {
            {
                MethodTrace.enter(12640);
                MethodTrace.exit(12640);
            }

            @Override
            public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                MethodTrace.enter(12641);
                for (final BayWebView webView : webViews.values()) {
                    webView.onActivityResult(requestCode, resultCode, data);
                }
                MethodTrace.exit(12641);
                // Returning false reports the result as not consumed by this listener, whatever
                // the views did with it.
                return false;
            }
        };

        permissionsResultListener = new PluginRegistry.RequestPermissionsResultListener() {
            {
                MethodTrace.enter(12642);
                MethodTrace.exit(12642);
            }

            @Override
            public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
                MethodTrace.enter(12643);
                for (final BayWebView webView : webViews.values()) {
                    webView.onRequestPermissionsResult(requestCode, permissions, grantResults);
                }
                MethodTrace.exit(12643);
                // As with activity results, false leaves the permission result unclaimed here.
                return false;
            }
        };

        newIntentListener = new PluginRegistry.NewIntentListener() {
            {
                MethodTrace.enter(12644);
                MethodTrace.exit(12644);
            }

            @Override
            public boolean onNewIntent(Intent intent) {
                MethodTrace.enter(12645);
                for (final BayWebView webView : webViews.values()) {
                    webView.onNewIntent(intent);
                }
                MethodTrace.exit(12645);
                // False means this listener does not claim the intent, even though every view saw
                // it.
                return false;
            }
        };

        saveStateListener = new ActivityPluginBinding.OnSaveInstanceStateListener() {
            {
                MethodTrace.enter(12646);
                MethodTrace.exit(12646);
            }

            @Override
            public void onRestoreInstanceState(@Nullable Bundle bundle) {
                MethodTrace.enter(12648);
                for (final BayWebView webView : webViews.values()) {
                    // The bundle is forwarded unchanged to every view, including when it is null.
                    webView.onRestoreInstanceState(bundle);
                }
                MethodTrace.exit(12648);
            }

            @Override
            public void onSaveInstanceState(@NonNull Bundle bundle) {
                MethodTrace.enter(12647);
                for (final BayWebView webView : webViews.values()) {
                    // Every view writes into the one bundle that the activity saves.
                    webView.onSaveInstanceState(bundle);
                }
                MethodTrace.exit(12647);
            }
        };
        MethodTrace.exit(12649);
    }

    @Override
    public PlatformView create(Context context, int viewId, Object args) {
        MethodTrace.enter(12652);
        // The cast assumes the decoded arguments are a map with string keys. "name" and "url" are
        // read as strings, so a value of another type throws ClassCastException.
        Map<String, Object> creationParams = (Map<String, Object>) args;
        String name = (String) creationParams.get("name");
        String url = (String) creationParams.get("url");
        // The context is cast to Activity, so a non-activity context throws ClassCastException
        // here.
        BayWebView webView = new BayWebView((Activity) context, name, url, savedState);
        // For example, creating "a" twice leaves one entry for "a", and it points at the second
        // view.
        webViews.put(name, webView);
        MethodTrace.exit(12652);
        return webView;
    }

    @Override
    public boolean canGoForward(String name) {
        MethodTrace.enter(12653);
        BayWebView webView = webViews.get(name);
        // When no view has this name the answer defaults to true. For example, canGoForward("x")
        // returns true before any view named "x" exists.
        if (webView == null) {
            MethodTrace.exit(12653);
            return true;
        }
        boolean result = webView.canGoForward();
        MethodTrace.exit(12653);
        return result;
    }

    @Override
    public boolean canReload(String name) {
        MethodTrace.enter(12654);
        BayWebView webView = webViews.get(name);
        // An unknown name gives the same default of true as canGoForward.
        if (webView == null) {
            MethodTrace.exit(12654);
            return true;
        }
        boolean result = webView.canReload();
        MethodTrace.exit(12654);
        return result;
    }

    @Override
    public boolean canGoBack(String name) {
        MethodTrace.enter(12655);
        BayWebView webView = webViews.get(name);
        // An unknown name gives the same default of true as canGoForward.
        if (webView == null) {
            MethodTrace.exit(12655);
            return true;
        }
        boolean result = webView.canGoBack();
        MethodTrace.exit(12655);
        return result;
    }

    @Override
    public boolean canClose(String name) {
        MethodTrace.enter(12656);
        BayWebView webView = webViews.get(name);
        // An unknown name gives the same default of true as canGoForward.
        if (webView == null) {
            MethodTrace.exit(12656);
            return true;
        }
        boolean result = webView.canClose();
        MethodTrace.exit(12656);
        return result;
    }

    /**
     * Only views created afterwards are affected, because create reads this field; views already
     * built keep the bundle they were given.
     */
    public void setSavedState(Bundle savedState) {
        MethodTrace.enter(12657);
        this.savedState = savedState;
        MethodTrace.exit(12657);
    }

    public boolean hasBusyWebView() {
        MethodTrace.enter(12658);
        // The loop returns on the first busy view. With no views the loop is skipped and the
        // result is false.
        for (final BayWebView webView : webViews.values()) {
            if (webView.isBusy()) {
                MethodTrace.exit(12658);
                return true;
            }
        }
        MethodTrace.exit(12658);
        return false;
    }

    public void attachToActivity(ActivityPluginBinding activityPluginBinding) {
        MethodTrace.enter(12650);
        // The binding is kept so that detachFromActivity can remove the listeners from the same
        // binding they were added to.
        this.activityBinding = activityPluginBinding;
        // Lifecycle events reach the views through this observer on the activity's lifecycle, not
        // through a binding listener.
        FlutterLifecycleAdapter.getActivityLifecycle(activityPluginBinding).addObserver(lifecycleObserver);
        activityPluginBinding.addActivityResultListener(activityResultListener);
        activityPluginBinding.addRequestPermissionsResultListener(permissionsResultListener);
        activityPluginBinding.addOnNewIntentListener(newIntentListener);
        activityPluginBinding.addOnSaveStateListener(saveStateListener);
        MethodTrace.exit(12650);
    }

    public void detachFromActivity() {
        MethodTrace.enter(12651);
        // This relies on attachToActivity having run first: a null binding here throws
        // NullPointerException. The removals pass the same listener objects that attach added,
        // which is why the listeners are final fields built once in the constructor.
        FlutterLifecycleAdapter.getActivityLifecycle(activityBinding).removeObserver(lifecycleObserver);
        activityBinding.removeActivityResultListener(activityResultListener);
        activityBinding.removeRequestPermissionsResultListener(permissionsResultListener);
        activityBinding.removeOnNewIntentListener(newIntentListener);
        activityBinding.removeOnSaveStateListener(saveStateListener);
        this.activityBinding = null;
        // The views were made for that activity; the next one gets views of its own.
        webViews.clear();
        MethodTrace.exit(12651);
    }
}
