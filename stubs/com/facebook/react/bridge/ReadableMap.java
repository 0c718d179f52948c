package com.facebook.react.bridge;

import java.util.HashMap;

/** Stand-in for React Native: a map passed between JS and native code. */
public interface ReadableMap {

    HashMap<String, Object> toHashMap();
}
