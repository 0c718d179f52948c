package appenv;

import android.content.Context;

import modules.BootModule;

/**
 * The app's environment as the boot gives it: its flavor, its name and its icon. The name heads
 * the titles that the app shows, such as the update dialog's. As a boot module, the registered one
 * is the instance that the app reads.
 */
public class AppEnvironment implements BootModule {
    private static AppEnvironment instance;

    private final String appName;

    public AppEnvironment(String flavor, String appName, int iconRes) {
        this.appName = appName;
        instance = this;
    }

    @Override
    public void init(Context context) {
        instance = this;
    }

    public static AppEnvironment getInstance() {
        return instance;
    }

    public String getTitlePrefix() {
        return appName;
    }
}
