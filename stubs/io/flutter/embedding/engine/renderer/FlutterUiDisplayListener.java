package io.flutter.embedding.engine.renderer;

/**
 * Stand-in for the Flutter embedding (not served by a Maven registry): told when the Flutter UI
 * shows its first frame and when it stops showing.
 */
public interface FlutterUiDisplayListener {

    void onFlutterUiDisplayed();

    void onFlutterUiNoLongerDisplayed();
}
