package io.flutter.plugin.platform;

/**
 * Stand-in for the Flutter embedding (not served by a Maven registry): the engine's keeper of
 * platform views, which holds their factories' registry.
 */
public class PlatformViewsController {
    private final PlatformViewRegistry registry = new PlatformViewRegistry();

    public PlatformViewRegistry getRegistry() {
        return registry;
    }
}
