package com.solvilix.biz.phoneme.common;

import android.content.Context;

import log.Logger;
import modules.BootModule;

/**
 * Boot module of the phoneme lessons. Nothing in the app reads a set-up of it yet, so its start is
 * only logged.
 */
public class PhonemeInitializer implements BootModule {

    @Override
    public void init(Context context) {
        Logger.info("PhonemeInitializer", "init");
    }
}
