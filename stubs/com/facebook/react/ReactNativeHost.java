package com.facebook.react;

import android.app.Application;

import java.util.List;

/**
 * Stand-in for React Native's host (no JS engine runs here): it holds what the Application
 * configures and builds, on first request, the instance manager from the packages it lists.
 */
public abstract class ReactNativeHost {
    private final Application application;
    private ReactInstanceManager reactInstanceManager;

    protected ReactNativeHost(Application application) {
        this.application = application;
    }

    public ReactInstanceManager getReactInstanceManager() {
        if (reactInstanceManager == null) {
            reactInstanceManager = new ReactInstanceManager(application, getPackages());
        }
        return reactInstanceManager;
    }

    public abstract boolean getUseDeveloperSupport();

    protected abstract List<ReactPackage> getPackages();

    /** The bundle's entry module; the real host's default is "index.android". */
    protected String getJSMainModuleName() {
        return "index.android";
    }
}
