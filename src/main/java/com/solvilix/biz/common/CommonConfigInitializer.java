package com.solvilix.biz.common;

import android.content.Context;

import log.Logger;
import modules.BootModule;

/**
 * Boot module of the shared configuration. Nothing in the app reads a set-up of it yet, so its
 * start is only logged.
 */
public class CommonConfigInitializer implements BootModule {

    @Override
    public void init(Context context) {
        Logger.info("CommonConfigInitializer", "init");
    }
}
