package com.solvilix.biz.web.handler.link;

import android.content.Context;

import log.Logger;
import modules.BootModule;

/**
 * Boot module of the web pages' link handlers. Nothing in the app reads a set-up of it yet, so its
 * start is only logged.
 */
public class LinkHandlerInitializer implements BootModule {

    @Override
    public void init(Context context) {
        Logger.info("LinkHandlerInitializer", "init");
    }
}
