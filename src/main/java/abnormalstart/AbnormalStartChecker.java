package abnormalstart;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * Counts starts that began at the splash but never got past it (the process died during
 * start-up); after several such starts in a row the next start is abnormal.
 */
public final class AbnormalStartChecker {
    private static final String PREFS_NAME = "abnormal_start";
    private static final String KEY_UNFINISHED_STARTS = "unfinished_starts";
    private static final int MAX_UNFINISHED_STARTS = 3;

    private AbnormalStartChecker() {
    }

    public static boolean isAbnormalStart(Activity activity) {
        return prefs(activity).getInt(KEY_UNFINISHED_STARTS, 0) >= MAX_UNFINISHED_STARTS;
    }

    /** Marks a start in progress; written at once so that a crash right after still leaves it. */
    public static void markStartBegun(Context context) {
        SharedPreferences prefs = prefs(context);
        prefs.edit().putInt(KEY_UNFINISHED_STARTS, prefs.getInt(KEY_UNFINISHED_STARTS, 0) + 1).commit();
    }

    /** The start got through: the count of unfinished starts goes back to zero. */
    public static void clearStartMark(Context context) {
        prefs(context).edit().remove(KEY_UNFINISHED_STARTS).commit();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
