/*
 * Static helpers named after each Activity lifecycle step, each taking a LifecycleListener. Every
 * method but one has an empty body or returns false and never calls the listener.
 * dispatchOptionsItemSelected passes the listener and the menu item to the analytics auto-track
 * helper and then also returns false.
 */
package app.lifecycle;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.lifecycle.ActivityHost.LifecycleListener;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public final class ActivityLifecycleHooks {
    public static void dispatchCreate(LifecycleListener listener, @Nullable Intent intent, @Nullable Bundle savedInstanceState) {
    }

    public static void dispatchNewIntent(LifecycleListener listener, Intent intent) {
    }

    public static void dispatchActivityResult(LifecycleListener listener, int requestCode, int resultCode, @Nullable Intent data) {
    }

    public static void dispatchSaveInstanceState(LifecycleListener listener, Bundle outState) {
    }

    public static boolean dispatchRequestPermissions(LifecycleListener listener, int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        return false;
    }

    /**
     * Reports the menu item to the analytics helper before returning false, so the click is
     * recorded although nothing else here handles it.
     */
    @SensorsDataInstrumented
    public static boolean dispatchOptionsItemSelected(LifecycleListener listener, MenuItem item) {
        SensorsDataAutoTrackHelper.trackMenuItem(listener,item);
        return false;
    }

    public static boolean dispatchCreateOptionsMenu(LifecycleListener listener, Menu menu) {
        return false;
    }

    public static boolean dispatchBackPressed(LifecycleListener listener) {
        return false;
    }

    public static void dispatchStart(LifecycleListener listener) {
    }

    public static void dispatchRestoreInstanceState(LifecycleListener listener, Bundle savedInstanceState) {
    }

    public static void dispatchResume(LifecycleListener listener) {
    }

    public static void dispatchPause(LifecycleListener listener) {
    }

    public static void dispatchStop(LifecycleListener listener) {
    }

    public static void dispatchDestroy(LifecycleListener listener) {
    }
}
