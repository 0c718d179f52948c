package io.flutter.embedding.engine.plugins.activity;

/**
 * Stand-in for the Flutter embedding (not served by a Maven registry): a plugin that hears when
 * its engine is attached to an activity and detached from it.
 */
public interface ActivityAware {

    void onAttachedToActivity(ActivityPluginBinding binding);

    void onDetachedFromActivity();
}
