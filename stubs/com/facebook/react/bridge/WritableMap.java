package com.facebook.react.bridge;

/** Stand-in for React Native: a map that native code fills for JS. */
public interface WritableMap extends ReadableMap {

    void putString(String key, String value);
}
