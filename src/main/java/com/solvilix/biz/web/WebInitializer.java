package com.solvilix.biz.web;

import android.content.Context;

import log.Logger;
import modules.BootModule;

/**
 * Boot module of the web container. Nothing in the app reads a set-up of it yet, so its start is
 * only logged.
 */
public class WebInitializer implements BootModule {

    @Override
    public void init(Context context) {
        Logger.info("WebInitializer", "init");
    }
}
