package com.facebook.react.bridge;

/** Stand-in for React Native: builds the bridge's maps and arrays. */
public class Arguments {

    public static WritableMap createMap() {
        return new WritableNativeMap();
    }

    /** One array entry per argument, in order. */
    public static WritableNativeArray fromJavaArgs(Object[] args) {
        WritableNativeArray array = new WritableNativeArray();
        for (Object arg : args) {
            array.push(arg);
        }
        return array;
    }
}
