package io.flutter.embedding.engine.plugins;

import android.content.Context;

import io.flutter.plugin.platform.PlatformViewRegistry;

/**
 * Stand-in for the Flutter embedding (not served by a Maven registry): a plugin, added to an
 * engine, that hears when it is attached to the engine and detached from it.
 */
public interface FlutterPlugin {

    void onAttachedToEngine(FlutterPluginBinding binding);

    void onDetachedFromEngine(FlutterPluginBinding binding);

    /** What the engine offers a plugin. */
    class FlutterPluginBinding {
        private final Context applicationContext;
        private final PlatformViewRegistry platformViewRegistry;

        public FlutterPluginBinding(Context applicationContext, PlatformViewRegistry platformViewRegistry) {
            this.applicationContext = applicationContext;
            this.platformViewRegistry = platformViewRegistry;
        }

        public Context getApplicationContext() {
            return applicationContext;
        }

        public PlatformViewRegistry getPlatformViewRegistry() {
            return platformViewRegistry;
        }
    }
}
