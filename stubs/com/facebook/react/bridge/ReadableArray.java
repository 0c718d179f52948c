package com.facebook.react.bridge;

import java.util.ArrayList;

/** Stand-in for React Native: an array passed between JS and native code. */
public interface ReadableArray {

    ArrayList<Object> toArrayList();
}
