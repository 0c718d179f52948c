package infra;

import android.content.Context;

import log.Logger;
import modules.BootModule;

/**
 * Boot module of the page router. Nothing in the app reads a set-up of it yet, so its start is
 * only logged.
 */
public class RouterInitializer implements BootModule {

    @Override
    public void init(Context context) {
        Logger.info("RouterInitializer", "init");
    }
}
