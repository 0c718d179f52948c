package infra;

import android.content.Context;

import app.navigation.ActivityLauncher;
import app.navigation.AppActivityLauncher;

import locator.ServiceLocator;
import log.Logger;
import modules.BootModule;
import notification.NotificationActivity;
import notification.NotificationPage;

/**
 * Boot module of the page router: it registers the pages that screens open through the
 * ServiceLocator (the notification centre, and the ActivityLauncher that opens the others).
 */
public class RouterInitializer implements BootModule {

    @Override
    public void init(Context context) {
        ServiceLocator.getInstance().register(NotificationActivity.class, new NotificationPage());
        ServiceLocator.getInstance().register(ActivityLauncher.class, new AppActivityLauncher());
        Logger.info("RouterInitializer", "init");
    }
}
