package io.flutter.plugin.platform;

import android.content.Context;

import io.flutter.plugin.common.MessageCodec;

/**
 * Stand-in for the Flutter embedding (not served by a Maven registry): makes the platform views
 * of one view type when the Flutter side asks for one. The codec decodes the creation arguments
 * that Dart sends; no Dart runs here, so create receives them already as Java objects.
 */
public abstract class PlatformViewFactory {

    public PlatformViewFactory(MessageCodec<Object> createArgsCodec) {
    }

    public abstract PlatformView create(Context context, int viewId, Object args);
}
