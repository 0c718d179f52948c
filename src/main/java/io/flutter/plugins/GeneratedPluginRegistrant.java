package io.flutter.plugins;

import com.solvilix.solvilix_flutter_plugin_core.FlutterBridgePlugin;

import io.flutter.embedding.engine.FlutterEngine;

/**
 * The app's Flutter plugins, added to each new engine; Flutter's build writes this class from the
 * app's plugin list.
 */
public final class GeneratedPluginRegistrant {

    public static void registerWith(FlutterEngine flutterEngine) {
        flutterEngine.getPlugins().add(new FlutterBridgePlugin());
    }
}
