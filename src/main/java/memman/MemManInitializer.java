/*
 * Registers callbacks on the application context when the module starts, so they last as long as
 * the process. Each trim request and low-memory warning is logged with its level; configuration
 * changes are ignored.
 */
package memman;

import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.res.Configuration;

import log.Logger;
import modules.BootModule;

/**
 * Boot module of the memory-manager process: it logs the memory pressure that the system reports.
 */
public class MemManInitializer implements BootModule {

    @Override
    public void init(Context context) {
        context.getApplicationContext().registerComponentCallbacks(new ComponentCallbacks2() {
            @Override
            public void onTrimMemory(int level) {
                // The level is one of the ComponentCallbacks2 trim levels, logged as a number.
                Logger.info("MemMan", "trim memory, level " + level);
            }

            @Override
            public void onConfigurationChanged(Configuration newConfig) {
            }

            @Override
            public void onLowMemory() {
                Logger.info("MemMan", "low memory");
            }
        });
    }
}
