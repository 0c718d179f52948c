package io.flutter.embedding.engine;

import android.content.Context;

import io.flutter.embedding.engine.plugins.PluginRegistry;
import io.flutter.embedding.engine.plugins.activity.ActivityControlSurface;
import io.flutter.plugin.platform.PlatformViewsController;

/**
 * Stand-in for the Flutter engine (not served by a Maven registry). No Dart runs here: the engine
 * holds its plugins and platform views and hands its activity's events to the plugins, as the
 * real one does.
 */
public class FlutterEngine {
    private final PlatformViewsController platformViewsController = new PlatformViewsController();
    private final FlutterEngineConnectionRegistry pluginRegistry;

    public FlutterEngine(Context context) {
        pluginRegistry = new FlutterEngineConnectionRegistry(context.getApplicationContext(),
                platformViewsController.getRegistry());
    }

    public PluginRegistry getPlugins() {
        return pluginRegistry;
    }

    public ActivityControlSurface getActivityControlSurface() {
        return pluginRegistry;
    }

    public PlatformViewsController getPlatformViewsController() {
        return platformViewsController;
    }

    /** Detaches every plugin; the engine is not used afterwards. */
    public void destroy() {
        pluginRegistry.destroy();
    }
}
