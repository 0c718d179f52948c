package cache;

import android.content.Context;

import com.solvilix.biz.common.utils.StorageUtils;

import log.Logger;
import modules.BootModule;

/**
 * Boot module of the caches: gives StorageUtils the application context for the app's storage
 * folders.
 */
public class CacheInitializer implements BootModule {

    @Override
    public void init(Context context) {
        StorageUtils.init(context);
        Logger.info("CacheInitializer", "init");
    }
}
