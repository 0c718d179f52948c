package com.solvilix.base.android;

import android.content.Context;

/**
 * The application's context, for code that has none at hand (API singletons, utilities).
 */
public class AppContext {

    private AppContext() {
    }

    /**
     * The running Application, as the framework's ActivityThread holds it.
     */
    public static Context get() {
        try {
            return (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication")
                    .invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no application context", e);
        }
    }

    public static Context getContext() {
        return get();
    }
}
