package io.flutter.plugin.platform;

import android.view.View;

/**
 * Stand-in for the Flutter embedding (not served by a Maven registry): an Android view shown
 * inside the Flutter UI.
 */
public interface PlatformView {

    View getView();

    /** The Flutter side no longer shows the view. */
    void dispose();
}
