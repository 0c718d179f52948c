package io.flutter.plugin.common;

/**
 * Stand-in for the Flutter embedding (not served by a Maven registry): the encoding of messages
 * between Dart and the platform. No Dart runs here, so nothing is encoded.
 */
public interface MessageCodec<T> {
}
