package feed;

import android.content.Context;

import log.Logger;
import modules.BootModule;

/**
 * Boot module of the feed. Nothing in the app reads a set-up of it, so its start is only logged.
 */
public class FeedInitializer implements BootModule {

    @Override
    public void init(Context context) {
        Logger.info("FeedInitializer", "init");
    }
}
