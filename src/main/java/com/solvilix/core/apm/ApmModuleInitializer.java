package com.solvilix.core.apm;

import android.content.Context;

import log.Logger;
import modules.BootModule;

/**
 * Boot module of the app's performance monitoring. Nothing in the app reads a set-up of it, so its
 * start is only logged with its flavor and debug flag.
 */
public class ApmModuleInitializer implements BootModule {
    private final String flavor;
    private final boolean debug;

    public ApmModuleInitializer(String flavor, boolean debug) {
        this.flavor = flavor;
        this.debug = debug;
    }

    @Override
    public void init(Context context) {
        Logger.info("ApmModuleInitializer", "init, flavor " + flavor + ", debug " + debug);
    }
}
