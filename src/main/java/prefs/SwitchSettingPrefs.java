package prefs;

import android.content.Context;

import app.storage.SharedPrefs;

/**
 * The stored value of the other-settings switch row (the web pages' X5 engine compatibility
 * switch); off until the user turns it on.
 */
public class SwitchSettingPrefs {

    private static final String KEY_SWITCH_SETTING = "key_other_setting_x5_compat";

    public static boolean isEnabled(Context context) {
        return SharedPrefs.getBoolean(context, KEY_SWITCH_SETTING, false);
    }

    public static void setEnabled(Context context, boolean enabled) {
        SharedPrefs.putBoolean(context, KEY_SWITCH_SETTING, enabled);
    }
}
