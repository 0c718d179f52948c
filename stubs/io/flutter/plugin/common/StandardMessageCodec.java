package io.flutter.plugin.common;

/**
 * Stand-in for the Flutter embedding (not served by a Maven registry): Flutter's standard codec,
 * whose messages arrive as Java maps, lists, strings and numbers.
 */
public class StandardMessageCodec implements MessageCodec<Object> {
    public static final StandardMessageCodec INSTANCE = new StandardMessageCodec();
}
