package io.flutter.embedding.android;

import io.flutter.embedding.engine.FlutterEngine;

/**
 * Stand-in for the Flutter embedding (not served by a Maven registry): an activity that sets up
 * the engine its FlutterFragment makes, and cleans it up before the engine goes.
 */
public interface FlutterEngineConfigurator {

    void configureFlutterEngine(FlutterEngine flutterEngine);

    void cleanUpFlutterEngine(FlutterEngine flutterEngine);
}
