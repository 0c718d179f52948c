package com.solvilix.biz.skeleton.boot;

import android.app.Application;
import android.content.Context;

/**
 * The app's body as the host application forwards to it.
 */
public abstract class BaseApplication {
    private final Application application;

    public BaseApplication(Application application) {
        this.application = application;
    }

    public Application getApplication() {
        return application;
    }

    public void onBaseContextAttached(Context base) {
    }

    public void onCreate() {
    }
}
