/*
 * Tells registered listeners when the app process moves between foreground and background, and
 * which activity is current when it returns. init registers two hooks. Activity lifecycle
 * callbacks keep a weak reference to the most recently resumed activity and clear it when that
 * activity pauses. A ProcessLifecycleOwner observer then notifies every listener on process pause
 * and resume, passing that activity, or null, to onForeground. The class is a lazily created
 * singleton, and listeners can be added or removed at any time.
 */
package lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import log.Logger;

public class AppForegroundObserver implements DefaultLifecycleObserver {

    private static final String TAG = "AppForegroundObserver";
    /**
     * Created by getInstance, whose synchronized check makes concurrent first calls share one
     * object.
     */
    private static AppForegroundObserver instance;
    /**
     * Kept in insertion order; addListener skips null and entries already present by equals, so
     * each listener is notified once per event.
     */
    private final List<Listener> listeners = new ArrayList<>();
    private final Application.ActivityLifecycleCallbacks activityCallbacks =
            new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(
                        @NonNull Activity activity, @Nullable Bundle bundle) {
                    // Do nothing
                }

                @Override
                public void onActivityStarted(@NonNull Activity activity) {
                    // Do nothing
                }

                @Override
                public void onActivityResumed(@NonNull Activity activity) {
                    // Each resume replaces the reference. The WeakReference lets a finished
                    // activity be collected even if no pause clears it.
                    currentActivity = new WeakReference<>(activity);
                    Logger.debug(TAG, "onActivityResumed: set current => "
                            + activity.getClass().getName());
                }

                @Override
                public void onActivityPaused(@NonNull Activity activity) {
                    // Clears only when the paused activity is the stored one. If activity B
                    // resumed before A's pause arrives, B's reference stays.
                    if (currentActivity != null && currentActivity.get() == activity) {
                        currentActivity.clear();
                        Logger.debug(TAG, "onActivityPaused: clear current => "
                                + activity.getClass().getName());
                    }
                }

                @Override
                public void onActivityStopped(@NonNull Activity activity) {
                    // Do nothing
                }

                @Override
                public void onActivitySaveInstanceState(
                        @NonNull Activity activity, @NonNull Bundle bundle) {
                    // Do nothing
                }

                @Override
                public void onActivityDestroyed(@NonNull Activity activity) {
                    // Do nothing
                }
            };
    private final LifecycleObserver lifecycleObserver = new DefaultLifecycleObserver() {
        @Override
        public void onPause(@NonNull LifecycleOwner owner) {
            Logger.info(TAG, "turn to background");
            // Iterates a copy so a listener can add or remove listeners from inside its callback
            // without a ConcurrentModificationException.
            for (Listener listener : new ArrayList<>(listeners)) {
                listener.onBackground();
            }
        }

        @Override
        public void onResume(@NonNull LifecycleOwner owner) {
            Logger.info(TAG, "turn to foreground");
            // The result is null when no activity has resumed since init, when the last one
            // paused, or when it was garbage-collected.
            Activity activity = currentActivity != null ? currentActivity.get() : null;
            if (activity != null) {
                Logger.info(TAG, "current activity is " + activity.getClass().getName());
            } else {
                Logger.info(TAG, "current activity is null");
            }
            for (Listener listener : new ArrayList<>(listeners)) {
                listener.onForeground(activity);
            }
        }
    };

    /**
     * Shared between the activity callbacks, which write it, and the process observer, which reads
     * it; null until the first onActivityResumed.
     */
    private WeakReference<Activity> currentActivity;

    private AppForegroundObserver() {
        // Do nothing
    }

    public static synchronized AppForegroundObserver getInstance() {
        if (instance == null) {
            instance = new AppForegroundObserver();
        }
        return instance;
    }

    public void addListener(Listener listener) {
        if (listener == null) {
            return;
        }

        if (listeners.contains(listener)) {
            return;
        }

        listeners.add(listener);
        Logger.debug(TAG, "addListener: added listener " + listener.getClass().getSimpleName());
    }

    /**
     * No foreground or background event reaches listeners until this has run, since neither hook
     * is registered before it.
     */
    public void init(Application application) {
        application.registerActivityLifecycleCallbacks(activityCallbacks);
        ProcessLifecycleOwner.get()
                .getLifecycle()
                .addObserver(lifecycleObserver);
    }

    public void removeListener(Listener listener) {
        if (listener == null) {
            return;
        }

        // Removing a listener that was never added is a silent no-op.
        if (!listeners.contains(listener)) {
            return;
        }

        listeners.remove(listener);
        Logger.debug(TAG, "removeListener: removed listener " + listener.getClass().getSimpleName());
    }

    public interface Listener {
        /**
         * The activity is whatever was stored at process resume, so implementations must handle
         * null.
         */
        void onForeground(@Nullable Activity activity);
        void onBackground();
    }
}
