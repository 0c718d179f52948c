package com.facebook.react.bridge;

import android.content.Context;
import android.content.ContextWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for React Native's application context: the app's context plus the native modules the
 * host built for it.
 */
public class ReactApplicationContext extends ContextWrapper {
    private List<NativeModule> nativeModules = new ArrayList<>();

    public ReactApplicationContext(Context context) {
        super(context.getApplicationContext());
    }

    public void setNativeModules(List<NativeModule> modules) {
        nativeModules = new ArrayList<>(modules);
    }

    /** The module of that class, or null if no package of the host made one. */
    public <T extends NativeModule> T getNativeModule(Class<T> moduleInterface) {
        for (NativeModule module : nativeModules) {
            if (moduleInterface.isInstance(module)) {
                return moduleInterface.cast(module);
            }
        }
        return null;
    }
}
