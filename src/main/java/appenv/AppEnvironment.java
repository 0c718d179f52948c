package appenv;

/**
 * The app's environment as the boot gives it: its flavor, its name and its icon. The name heads
 * the titles that the app shows, such as the update dialog's.
 */
public class AppEnvironment {
    private static AppEnvironment instance;

    private final String appName;

    public AppEnvironment(String flavor, String appName, int iconRes) {
        this.appName = appName;
        instance = this;
    }

    public static AppEnvironment getInstance() {
        return instance;
    }

    public String getTitlePrefix() {
        return appName;
    }
}
