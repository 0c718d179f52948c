package com.solvilix.codetime.web;

import android.content.Context;

import log.Logger;
import modules.BootModule;

/**
 * Boot module of the app's web module. Nothing in the app reads a set-up of it yet, so its start
 * is only logged.
 */
public class WebModuleInitializer implements BootModule {

    @Override
    public void init(Context context) {
        Logger.info("WebModuleInitializer", "init");
    }
}
