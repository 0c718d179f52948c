/*
 * Startup hook for the applet feature. Init registers the applet service in the shared service
 * locator. The OAID-ready and privacy-accepted callbacks are handed to the default behaviour in
 * AppInitializerDefaults.
 */
package app.applet;

import android.content.Context;

import androidx.annotation.NonNull;

import app.init.AppInitializer;
import app.init.AppInitializerDefaults;
import locator.ServiceLocator;

public class AppletInitializer implements AppInitializer {

    @Override
    public void init(@NonNull android.content.Context context) {
        // 注册 Applet 服务
        ServiceLocator registry = ServiceLocator.getInstance();
        // After this runs, AppletService can be looked up from the locator.
        new AppletServiceRegistrar().registerServices(registry);
    }

    @Override
    public void initWhenOAIDReady(Context context, String oaid) {
        AppInitializerDefaults.initWhenOAIDReady(this, context,oaid);
    }

    @Override
    public void initWhenPrivacyAccepted(Context context) {
        AppInitializerDefaults.initWhenPrivacyAccepted(this, context);
    }

}
