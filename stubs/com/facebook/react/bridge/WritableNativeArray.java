package com.facebook.react.bridge;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for React Native: a bridge array that native code fills for JS. */
public class WritableNativeArray implements ReadableArray {
    private final List<Object> values = new ArrayList<>();

    void push(Object value) {
        values.add(value);
    }

    @Override
    public ArrayList<Object> toArrayList() {
        return new ArrayList<>(values);
    }
}
