package plugin;

import android.content.Context;

import log.Logger;
import modules.BootModule;

/**
 * Boot module of the plugins. Nothing in the app reads a set-up of it, so its start is only logged.
 */
public class PluginInitializer implements BootModule {

    @Override
    public void init(Context context) {
        Logger.info("PluginInitializer", "init");
    }
}
