package core;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.solvilix.base.http.SBClient;
import com.solvilix.base.http.cookiestore.PersistentCookieStore;

/**
 * Start-up of the HTTP layer, run by BootLoader.init before any module: attach, configure,
 * prepare, install.
 */
public final class CoreHttpInitializer {
    private static Context appContext;
    private static boolean debug;

    private CoreHttpInitializer() {
    }

    /**
     * Keeps the application context for the HTTP layer.
     */
    public static void attach(Context context) {
        Context applicationContext = context.getApplicationContext();
        // During attachBaseContext the application context is not set yet; the base context
        // serves as well.
        appContext = applicationContext != null ? applicationContext : context;
    }

    /**
     * Reads the layer's settings from the app: whether it is a debuggable build.
     */
    public static void configure() {
        debug = (appContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * Loads the cookies kept from earlier runs.
     */
    public static void prepare() {
        PersistentCookieStore.getIntance(appContext);
    }

    /**
     * Creates the one API client.
     */
    public static void install(Context context) {
        SBClient.getInstanceV3(context);
    }

    /**
     * Whether the app is built debuggable (FLAG_DEBUGGABLE).
     */
    public static boolean isDebug() {
        return debug;
    }
}
