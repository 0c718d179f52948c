package app.logupload;

import android.app.Activity;
import android.os.Process;
import android.os.SystemClock;

import log.Logger;

/**
 * The app's usage statistics, written to the log that the log upload sends: how long the cold
 * start took to reach the home screen, and each stay in the foreground (a hot start once the home
 * screen is up) with its length.
 */
public class StatsInitializer {
    private static final String TAG = "Stats";

    private static volatile boolean homeCreated;
    private long foregroundSince;

    /** The home screen is up: the cold start is over. */
    public static void initialize(Activity activity) {
        homeCreated = true;
        Logger.info(TAG, "cold start: " + activity.getClass().getSimpleName() + " up "
                + (SystemClock.uptimeMillis() - Process.getStartUptimeMillis()) + " ms after process start");
    }

    public void onForeground() {
        foregroundSince = SystemClock.elapsedRealtime();
        Logger.info(TAG, homeCreated ? "foreground (hot start)" : "foreground");
    }

    public void onBackground() {
        Logger.info(TAG, "background after " + (SystemClock.elapsedRealtime() - foregroundSince)
                + " ms in the foreground");
    }
}
