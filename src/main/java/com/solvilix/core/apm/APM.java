package com.solvilix.core.apm;

import android.app.ActivityManager;
import android.content.Context;

import log.Logger;

/**
 * The app's performance monitor: started once per process, it logs the device's memory budget and
 * the heap in use at that point, which the log upload carries.
 */
public final class APM {
    private static final APM INSTANCE = new APM();
    private boolean started;

    private APM() {
    }

    public static APM getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context) {
        if (started) {
            return;
        }
        started = true;
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        Runtime runtime = Runtime.getRuntime();
        Logger.info("APM", "started: memory class " + activityManager.getMemoryClass() + " MB, heap in use "
                + (runtime.totalMemory() - runtime.freeMemory()) / (1024 * 1024) + " MB");
    }
}
