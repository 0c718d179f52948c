package com.facebook.react.bridge;

import java.util.HashMap;

/** Stand-in for React Native: a bridge map that native code reads. */
public class ReadableNativeMap extends NativeMap implements ReadableMap {

    @Override
    public HashMap<String, Object> toHashMap() {
        return new HashMap<>(entries);
    }
}
