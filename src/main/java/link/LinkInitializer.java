package link;

import android.content.Context;

import log.Logger;
import modules.BootModule;

/**
 * Boot module of the app links. Nothing in the app reads a set-up of it yet, so its start is only
 * logged.
 */
public class LinkInitializer implements BootModule {

    @Override
    public void init(Context context) {
        Logger.info("LinkInitializer", "init");
    }
}
