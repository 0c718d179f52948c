package upload;

import android.content.Context;

import log.Logger;
import modules.BootModule;

/**
 * Boot module of the payload upload. Nothing in the app reads a set-up of it yet, so its start is
 * only logged.
 */
public class UploadInitializer implements BootModule {

    @Override
    public void init(Context context) {
        Logger.info("UploadInitializer", "init");
    }
}
