/*
 * Keeps one flag in a private SharedPreferences file through static calls, with no instance state;
 * a read before any write answers false.
 */
package privacy;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Whether the user has accepted the privacy terms, kept in SharedPreferences across starts.
 */
public final class PrivacyState {
    private static final String PREFS_NAME = "privacy_state";
    private static final String KEY_ACCEPTED = "privacy_accepted";

    private PrivacyState() {
    }

    public static boolean isAccepted(Context context) {
        return prefs(context).getBoolean(KEY_ACCEPTED, false);
    }

    public static void setAccepted(Context context, boolean accepted) {
        // apply() writes to disk in the background but updates the in-memory value at once, so a
        // following isAccepted already sees it.
        prefs(context).edit().putBoolean(KEY_ACCEPTED, accepted).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
