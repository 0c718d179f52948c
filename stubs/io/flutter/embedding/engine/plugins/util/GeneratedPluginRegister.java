package io.flutter.embedding.engine.plugins.util;

import java.lang.reflect.Method;

import io.flutter.embedding.engine.FlutterEngine;

/**
 * Stand-in for the Flutter embedding (not served by a Maven registry): adds the app's plugins to
 * an engine through the app's io.flutter.plugins.GeneratedPluginRegistrant, which Flutter's build
 * writes from the app's plugin list. An app without one gets no plugins.
 */
public class GeneratedPluginRegister {

    public static void registerGeneratedPlugins(FlutterEngine flutterEngine) {
        Method registerWith;
        try {
            registerWith = Class.forName("io.flutter.plugins.GeneratedPluginRegistrant")
                    .getDeclaredMethod("registerWith", FlutterEngine.class);
        } catch (ReflectiveOperationException e) {
            return;
        }
        try {
            registerWith.invoke(null, flutterEngine);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("GeneratedPluginRegistrant.registerWith failed", e);
        }
    }
}
