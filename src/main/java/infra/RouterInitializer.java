package infra;

import android.content.Context;

import locator.ServiceLocator;
import log.Logger;
import modules.BootModule;
import notification.NotificationActivity;
import notification.NotificationPage;

/**
 * Boot module of the page router: it registers the pages that screens open through the
 * ServiceLocator (the notification centre).
 */
public class RouterInitializer implements BootModule {

    @Override
    public void init(Context context) {
        ServiceLocator.getInstance().register(NotificationActivity.class, new NotificationPage());
        Logger.info("RouterInitializer", "init");
    }
}
