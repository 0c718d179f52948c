package com.solvilix.biz.phoneme.common;

import android.content.Context;

import com.solvilix.biz.web.handler.DefaultWebViewListener;

import log.Logger;
import modules.BootModule;

/**
 * Boot module of the phoneme lessons: lets every web page open the phoneme screens by their app
 * URLs (PhonemeWebViewListener).
 */
public class PhonemeInitializer implements BootModule {

    @Override
    public void init(Context context) {
        Logger.info("PhonemeInitializer", "init");
        DefaultWebViewListener.registerListener(PhonemeWebViewListener.class);
    }
}
