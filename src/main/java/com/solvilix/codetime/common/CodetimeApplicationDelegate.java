/*
 * Application delegate for the hot-load host that forwards lifecycle calls to a
 * CodetimeSkeletonApp. The skeleton is created in onBaseContextAttached, so that call must come
 * before onCreate, when mSkeleton is still null. The skeleton calls dispatchPostBootloaderLoaded
 * once boot is finished.
 */
package com.solvilix.codetime.common;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.Keep;

import com.solvilix.biz.hotload.host.HotLoadApplicationDelegate;

@Keep
public class CodetimeApplicationDelegate extends HotLoadApplicationDelegate {

    private CodetimeSkeletonApp mSkeleton;

    public CodetimeApplicationDelegate(Application application, int hostVersionCode, boolean isHotPatch, long originHostCreatedCostMills, long newHostCreatedCostMills, Intent realIntent) {
        super(application, hostVersionCode, isHotPatch, originHostCreatedCostMills, newHostCreatedCostMills, realIntent);
    }

    @Override
    public void onBaseContextAttached(Context baseContext) {
        super.onBaseContextAttached(baseContext);
        // The skeleton receives this delegate so it can call dispatchPostBootloaderLoaded back.
        mSkeleton = new CodetimeSkeletonApp(getApplication(), this);
        mSkeleton.onBaseContextAttached(baseContext);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mSkeleton.onCreate();
    }

    /**
     * Final entry point, so subclasses can change only the hook it calls.
     */
    final void dispatchPostBootloaderLoaded(Application app) {
        onPostBootloaderLoaded(app);
    }

    /**
     * Empty here; subclasses override it to run code after boot.
     */
    protected void onPostBootloaderLoaded(Application app) {}
}
