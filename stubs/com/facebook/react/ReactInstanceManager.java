package com.facebook.react;

import android.content.Context;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for React Native's instance manager: with no JS engine here, creating the React context
 * only builds the native modules of the host's packages, in the packages' order, which the bridge
 * would then call by name.
 */
public class ReactInstanceManager {
    private final Context context;
    private final List<ReactPackage> packages;
    private ReactApplicationContext currentReactContext;

    ReactInstanceManager(Context context, List<ReactPackage> packages) {
        this.context = context;
        this.packages = new ArrayList<>(packages);
    }

    public List<ReactPackage> getPackages() {
        return Collections.unmodifiableList(packages);
    }

    /** Builds the React context and its native modules; here at once, as no bundle is loaded. */
    public void createReactContextInBackground() {
        ReactApplicationContext reactContext = new ReactApplicationContext(context);
        List<NativeModule> modules = new ArrayList<>();
        for (ReactPackage reactPackage : packages) {
            modules.addAll(reactPackage.createNativeModules(reactContext));
        }
        reactContext.setNativeModules(modules);
        currentReactContext = reactContext;
    }

    /** The React context, or null until it has been created. */
    public ReactApplicationContext getCurrentReactContext() {
        return currentReactContext;
    }
}
