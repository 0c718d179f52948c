package com.solvilix.biz.skeleton.boot.module;

import android.content.Context;
import android.os.SystemClock;

import log.Logger;
import modules.BootModule;

/**
 * Boot module of the app's performance monitoring: it records when the process came up.
 */
public class BayApmInitializer implements BootModule {

    @Override
    public void init(Context context) {
        Logger.info("BayApm", "process up for " + SystemClock.uptimeMillis() + " ms of uptime");
    }
}
