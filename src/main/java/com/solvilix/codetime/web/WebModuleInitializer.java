package com.solvilix.codetime.web;

import android.content.Context;

import log.Logger;
import webmanager.WebViewManager;
import modules.BootModule;

/**
 * Boot module of the app's web module: CodetimeWebService picks the web engine (system, or X5 when
 * switched on and present) and sets it up.
 */
public class WebModuleInitializer implements BootModule {

    @Override
    public void init(Context context) {
        CodetimeWebService.initWebView(context);
        CodetimeWebService.initX5WebView(context);
        Logger.info("WebModuleInitializer", "web engine " + WebViewManager.getInstance().getEngine().getClass().getSimpleName());
    }
}
