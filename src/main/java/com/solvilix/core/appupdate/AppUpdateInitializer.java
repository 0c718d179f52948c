package com.solvilix.core.appupdate;

import android.content.Context;

import log.Logger;
import modules.BootModule;

/**
 * Boot module of the app-update check. Nothing in the app reads a set-up of it, so its start is
 * only logged with the flavor, name and icon it was given.
 */
public class AppUpdateInitializer implements BootModule {
    private final String flavor;
    private final String appName;
    private final int iconRes;

    public AppUpdateInitializer(String flavor, String appName, int iconRes) {
        this.flavor = flavor;
        this.appName = appName;
        this.iconRes = iconRes;
    }

    @Override
    public void init(Context context) {
        Logger.info("AppUpdateInitializer", "init, " + appName + " (" + flavor + "), icon " + iconRes);
    }
}
