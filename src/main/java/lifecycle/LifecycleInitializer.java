package lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import app.logupload.StatsInitializer;
import modules.BootModule;

/**
 * Boot module of the app's foreground and background changes: it tells the usage statistics each
 * time the first of the app's screens starts (foreground) and the last one stops (background), and
 * starts AppForegroundObserver for the listeners that want the same with the resumed screen.
 */
public class LifecycleInitializer implements BootModule {
    private final StatsInitializer stats;
    private int startedActivities;

    public LifecycleInitializer(StatsInitializer stats) {
        this.stats = stats;
    }

    @Override
    public void init(Context context) {
        Application application = (Application) context.getApplicationContext();
        AppForegroundObserver.getInstance().init(application);
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                if (startedActivities++ == 0) {
                    stats.onForeground();
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                if (--startedActivities == 0) {
                    stats.onBackground();
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}
