/*
 * Base of the application body. It keeps the application given to its constructor, and a subclass
 * overrides the two hooks that HotLoadApplication calls in order: onBaseContextAttached during
 * attach, then onCreate.
 */
package com.solvilix.biz.hotload.host;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

/**
 * The body of the application that HotLoadApplication builds by name and forwards to.
 */
public abstract class HotLoadApplicationDelegate {
    private final Application application;

    public HotLoadApplicationDelegate(Application application, int hostVersionCode, boolean isHotPatch,
            long originHostCreatedCostMills, long newHostCreatedCostMills, Intent realIntent) {
        this.application = application;
    }

    public Application getApplication() {
        return application;
    }

    /**
     * Receives the base context before onCreate runs.
     */
    public void onBaseContextAttached(Context baseContext) {
    }

    public void onCreate() {
    }
}
