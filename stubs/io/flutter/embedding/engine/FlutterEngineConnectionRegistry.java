/*
 * Keeps an engine's plugins, one per class and in the order they were added, and the single
 * activity binding they share. `attachToActivity` builds a new binding and hands it to each
 * ActivityAware plugin, detaching any earlier activity first. The activity's events go to the
 * listeners the plugins added to that binding, and are dropped while no activity is attached.
 */
package io.flutter.embedding.engine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.PluginRegistry;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityControlSurface;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.embedding.engine.plugins.lifecycle.HiddenLifecycleReference;
import io.flutter.plugin.common.PluginRegistry.ActivityResultListener;
import io.flutter.plugin.common.PluginRegistry.NewIntentListener;
import io.flutter.plugin.common.PluginRegistry.RequestPermissionsResultListener;
import io.flutter.plugin.platform.PlatformViewRegistry;

/**
 * Stand-in for the Flutter embedding (not served by a Maven registry): an engine's plugins and
 * their connection to the activity the engine is attached to. A plugin added while an activity
 * is attached hears of it at once, as in the real engine.
 */
class FlutterEngineConnectionRegistry implements PluginRegistry, ActivityControlSurface {
    private final Map<Class<? extends FlutterPlugin>, FlutterPlugin> plugins = new LinkedHashMap<>();
    private final FlutterPlugin.FlutterPluginBinding pluginBinding;
    private Binding activityBinding;

    FlutterEngineConnectionRegistry(Context applicationContext, PlatformViewRegistry platformViewRegistry) {
        pluginBinding = new FlutterPlugin.FlutterPluginBinding(applicationContext, platformViewRegistry);
    }

    @Override
    public void add(FlutterPlugin plugin) {
        if (plugins.containsKey(plugin.getClass())) {
            return;
        }
        plugins.put(plugin.getClass(), plugin);
        plugin.onAttachedToEngine(pluginBinding);
        if (plugin instanceof ActivityAware && activityBinding != null) {
            ((ActivityAware) plugin).onAttachedToActivity(activityBinding);
        }
    }

    @Override
    public FlutterPlugin get(Class<? extends FlutterPlugin> pluginClass) {
        return plugins.get(pluginClass);
    }

    @Override
    public void attachToActivity(Activity activity, Lifecycle lifecycle) {
        if (activityBinding != null) {
            detachFromActivity();
        }
        activityBinding = new Binding(activity, lifecycle);
        for (FlutterPlugin plugin : plugins.values()) {
            if (plugin instanceof ActivityAware) {
                ((ActivityAware) plugin).onAttachedToActivity(activityBinding);
            }
        }
    }

    @Override
    public void detachFromActivity() {
        if (activityBinding == null) {
            return;
        }
        for (FlutterPlugin plugin : plugins.values()) {
            if (plugin instanceof ActivityAware) {
                ((ActivityAware) plugin).onDetachedFromActivity();
            }
        }
        activityBinding = null;
    }

    @Override
    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (activityBinding == null) {
            return false;
        }
        boolean consumed = false;
        for (RequestPermissionsResultListener listener : new ArrayList<>(activityBinding.permissionsListeners)) {
            consumed = listener.onRequestPermissionsResult(requestCode, permissions, grantResults) || consumed;
        }
        return consumed;
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (activityBinding == null) {
            return false;
        }
        boolean consumed = false;
        for (ActivityResultListener listener : new ArrayList<>(activityBinding.resultListeners)) {
            consumed = listener.onActivityResult(requestCode, resultCode, data) || consumed;
        }
        return consumed;
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (activityBinding == null) {
            return;
        }
        for (NewIntentListener listener : new ArrayList<>(activityBinding.newIntentListeners)) {
            listener.onNewIntent(intent);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        if (activityBinding == null) {
            return;
        }
        for (ActivityPluginBinding.OnSaveInstanceStateListener listener : new ArrayList<>(activityBinding.saveStateListeners)) {
            listener.onSaveInstanceState(bundle);
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle bundle) {
        if (activityBinding == null) {
            return;
        }
        for (ActivityPluginBinding.OnSaveInstanceStateListener listener : new ArrayList<>(activityBinding.saveStateListeners)) {
            listener.onRestoreInstanceState(bundle);
        }
    }

    void destroy() {
        detachFromActivity();
        for (FlutterPlugin plugin : plugins.values()) {
            plugin.onDetachedFromEngine(pluginBinding);
        }
        plugins.clear();
    }

    private static class Binding implements ActivityPluginBinding {
        private final Activity activity;
        private final HiddenLifecycleReference lifecycle;
        /**
         * These listeners are kept in lists, so a listener added twice stays twice and hears each
         * event twice, unlike the Flutter embedding, which keeps them in sets.
         */
        final List<ActivityResultListener> resultListeners = new ArrayList<>();
        final List<RequestPermissionsResultListener> permissionsListeners = new ArrayList<>();
        final List<NewIntentListener> newIntentListeners = new ArrayList<>();
        final List<OnSaveInstanceStateListener> saveStateListeners = new ArrayList<>();

        Binding(Activity activity, Lifecycle lifecycle) {
            this.activity = activity;
            this.lifecycle = new HiddenLifecycleReference(lifecycle);
        }

        @Override
        public Activity getActivity() {
            return activity;
        }

        @Override
        public Object getLifecycle() {
            return lifecycle;
        }

        @Override
        public void addActivityResultListener(ActivityResultListener listener) {
            resultListeners.add(listener);
        }

        @Override
        public void removeActivityResultListener(ActivityResultListener listener) {
            resultListeners.remove(listener);
        }

        @Override
        public void addRequestPermissionsResultListener(RequestPermissionsResultListener listener) {
            permissionsListeners.add(listener);
        }

        @Override
        public void removeRequestPermissionsResultListener(RequestPermissionsResultListener listener) {
            permissionsListeners.remove(listener);
        }

        @Override
        public void addOnNewIntentListener(NewIntentListener listener) {
            newIntentListeners.add(listener);
        }

        @Override
        public void removeOnNewIntentListener(NewIntentListener listener) {
            newIntentListeners.remove(listener);
        }

        @Override
        public void addOnSaveStateListener(OnSaveInstanceStateListener listener) {
            saveStateListeners.add(listener);
        }

        @Override
        public void removeOnSaveStateListener(OnSaveInstanceStateListener listener) {
            saveStateListeners.remove(listener);
        }
    }
}
