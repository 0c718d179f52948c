package com.facebook.react.bridge;

/** Stand-in for React Native: a bridge map that native code fills for JS. */
public class WritableNativeMap extends ReadableNativeMap implements WritableMap {

    @Override
    public void putString(String key, String value) {
        entries.put(key, value);
    }
}
