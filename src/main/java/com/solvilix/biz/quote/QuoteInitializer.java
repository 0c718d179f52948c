package com.solvilix.biz.quote;

import android.content.Context;

import log.Logger;
import modules.BootModule;

/**
 * Boot module of the quotes feature. Nothing in the app reads a set-up of it, so its start is only
 * logged.
 */
public class QuoteInitializer implements BootModule {

    @Override
    public void init(Context context) {
        Logger.info("QuoteInitializer", "init");
    }
}
