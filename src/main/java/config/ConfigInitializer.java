package config;

import android.content.Context;

import log.Logger;
import modules.BootModule;

/**
 * Boot module of the remote configuration. Nothing in the app reads a set-up of it, so its start
 * is only logged.
 */
public class ConfigInitializer implements BootModule {

    @Override
    public void init(Context context) {
        Logger.info("ConfigInitializer", "init");
    }
}
