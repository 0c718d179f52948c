package webcore;

import android.content.Context;

import app.storage.SharedPrefs;

/**
 * The user's switch for the X5 web core, kept in the preferences; off unless turned on.
 */
public final class WebCoreSwitch {
    private static final String KEY_X5_ENABLED = "key_web_core_x5_enabled";

    private static Boolean enabled;

    private WebCoreSwitch() {
    }

    /** Reads the stored switch. */
    public static void init(Context context) {
        enabled = SharedPrefs.getBoolean(context, KEY_X5_ENABLED, false);
    }

    public static boolean isEnabled(Context context) {
        if (enabled == null) {
            init(context);
        }
        return enabled;
    }
}
