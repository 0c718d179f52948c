package io.flutter.embedding.engine.plugins;

/**
 * Stand-in for the Flutter embedding (not served by a Maven registry): an engine's plugins, one
 * of each class.
 */
public interface PluginRegistry {

    void add(FlutterPlugin plugin);

    /** The engine's plugin of that class, or null. */
    FlutterPlugin get(Class<? extends FlutterPlugin> pluginClass);
}
