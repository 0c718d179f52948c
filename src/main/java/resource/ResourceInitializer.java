package resource;

import android.content.Context;

import log.Logger;
import modules.BootModule;

/**
 * Boot module of the app's downloadable resources. Nothing in the app reads a set-up of it, so its
 * start is only logged.
 */
public class ResourceInitializer implements BootModule {

    @Override
    public void init(Context context) {
        Logger.info("ResourceInitializer", "init");
    }
}
