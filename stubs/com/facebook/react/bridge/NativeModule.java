package com.facebook.react.bridge;

/** Stand-in for React Native: a native module, which JS reaches under its name. */
public interface NativeModule {

    String getName();
}
