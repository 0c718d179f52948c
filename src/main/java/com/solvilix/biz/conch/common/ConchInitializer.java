package com.solvilix.biz.conch.common;

import android.content.Context;

import log.Logger;
import modules.BootModule;

/**
 * Boot module of the conch feature. Nothing in the app reads a set-up of it yet, so its start is
 * only logged.
 */
public class ConchInitializer implements BootModule {

    @Override
    public void init(Context context) {
        Logger.info("ConchInitializer", "init");
    }
}
