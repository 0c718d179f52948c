package com.facebook.react.bridge;

import android.app.Activity;

/** Stand-in for React Native: a native module that keeps its React context. */
public abstract class ReactContextBaseJavaModule implements NativeModule {
    private final ReactApplicationContext reactApplicationContext;

    public ReactContextBaseJavaModule(ReactApplicationContext reactContext) {
        this.reactApplicationContext = reactContext;
    }

    protected final ReactApplicationContext getReactApplicationContext() {
        return reactApplicationContext;
    }

    /**
     * The activity showing the React Native views; null here, as no activity of this app hosts
     * them (as the real one answers before any has resumed).
     */
    protected final Activity getCurrentActivity() {
        return null;
    }
}
