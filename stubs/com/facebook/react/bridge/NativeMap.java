package com.facebook.react.bridge;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for React Native's bridge map (held in C++ by the real one, here in Java). Its text
 * form is the real one's: "{ NativeMap: " + the JSON of the entries + " }".
 */
public abstract class NativeMap {
    final Map<String, Object> entries = new LinkedHashMap<>();

    @Override
    public String toString() {
        return "{ NativeMap: " + new JSONObject(entries) + " }";
    }
}
