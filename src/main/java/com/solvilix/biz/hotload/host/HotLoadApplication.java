/*
 * Builds the application delegate by reflection inside attachBaseContext and forwards onCreate to
 * it. Android calls attachBaseContext before onCreate, so the delegate field is set before
 * onCreate reads it without a null check. The delegate gets the time from this object's
 * construction to attach, a false hot-patch flag and no intent.
 */
package com.solvilix.biz.hotload.host;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.SystemClock;

/**
 * The host application: builds the delegate named by its subclass and forwards to it. No hot patch
 * is loaded here, so the delegate always runs the host's own code.
 */
public class HotLoadApplication extends Application {
    private final String delegateClassName;
    /**
     * Taken when the object is constructed, so attachBaseContext can measure the time from
     * construction to attach.
     */
    private final long createdAt = SystemClock.elapsedRealtime();
    private HotLoadApplicationDelegate delegate;

    public HotLoadApplication(String delegateClassName) {
        this.delegateClassName = delegateClassName;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // The same measured cost is passed for both the origin and the new host cost.
        long cost = SystemClock.elapsedRealtime() - createdAt;
        try {
            // The named class needs a public constructor taking exactly (Application, int,
            // boolean, long, long, Intent).
            delegate = (HotLoadApplicationDelegate) Class.forName(delegateClassName)
                    .getConstructor(Application.class, int.class, boolean.class, long.class, long.class, Intent.class)
                    .newInstance(this, hostVersionCode(base), false, cost, cost, null);
        } catch (ReflectiveOperationException e) {
            // A missing class or constructor stops the start here rather than running with a null
            // delegate.
            throw new IllegalStateException("no application delegate " + delegateClassName, e);
        }
        delegate.onBaseContextAttached(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        delegate.onCreate();
    }

    @SuppressWarnings("deprecation")
    private static int hostVersionCode(Context base) {
        try {
            PackageInfo info = base.getPackageManager().getPackageInfo(base.getPackageName(), 0);
            return info.versionCode;
        } catch (Exception e) {
            return 0;
        }
    }
}
