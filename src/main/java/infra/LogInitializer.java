package infra;

import android.content.Context;

import java.io.File;

import log.Logger;
import modules.BootModule;

/**
 * Boot module of the app's log: from here on Logger also writes each line to the day's file in
 * the app's "log" folder, marked with the build flavor.
 */
public class LogInitializer implements BootModule {
    private final String flavor;

    public LogInitializer(String flavor) {
        this.flavor = flavor;
    }

    @Override
    public void init(Context context) {
        Logger.setup(new File(context.getFilesDir(), "log"), flavor);
        Logger.info("LogInitializer", "log started in " + Logger.getLogDir());
    }
}
