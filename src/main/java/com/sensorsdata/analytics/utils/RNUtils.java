/*
 * Turns a React Native ReadableMap into an org.json JSONObject by parsing the map's toString()
 * output and taking the object stored under a class-name key. A null map returns null, and null
 * also comes back when both parse attempts fail.
 */
package com.sensorsdata.analytics.utils;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableNativeMap;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.sensorsdata.analytics.android.sdk.SALog;

import org.json.JSONObject;

@NBSInstrumented
public class RNUtils {
    public static JSONObject convertToJSONObject(ReadableMap readableMap) {
        if (readableMap == null) return null;
        JSONObject json = null;
        ReadableNativeMap readableNativeMap = null;
        try {
            // The cast only checks the concrete type: a map that is not a ReadableNativeMap throws
            // here and goes straight to the fallback below.
            readableNativeMap = (ReadableNativeMap) readableMap;

            json = NBSJSONObjectInstrumentation.init(readableMap.toString()).getJSONObject("NativeMap");
        } catch (Exception ex) {
            SALog.printStackTrace(ex);
            // The JSON form is keyed by the superclass name of the concrete map
            String className = readableMap.getClass().getSuperclass().getSimpleName();
            try {
                json = NBSJSONObjectInstrumentation.init(readableMap.toString()).getJSONObject(className);
            } catch (Exception e) {
                SALog.printStackTrace(e);
            }
        }

        return json;
    }
}
