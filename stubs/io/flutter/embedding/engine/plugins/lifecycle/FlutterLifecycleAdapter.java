package io.flutter.embedding.engine.plugins.lifecycle;

import androidx.lifecycle.Lifecycle;

import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;

/**
 * Stand-in for Flutter's flutter_plugin_android_lifecycle plugin (not served by a Maven
 * registry): unwraps the lifecycle of an activity binding.
 */
public class FlutterLifecycleAdapter {

    public static Lifecycle getActivityLifecycle(ActivityPluginBinding activityPluginBinding) {
        return ((HiddenLifecycleReference) activityPluginBinding.getLifecycle()).getLifecycle();
    }
}
