package com.solvilix.biz.common.utils;

import androidx.appcompat.app.AppCompatDelegate;

/**
 * The app's display settings; night mode is AppCompat's default night mode, as NightModeUtils
 * reads it.
 */
public final class SettingsUtils {

    private SettingsUtils() {
    }

    public static boolean isNightMode() {
        return NightModeUtils.isNightMode();
    }

    public static void setNightMode(boolean nightMode) {
        AppCompatDelegate.setDefaultNightMode(nightMode
                ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
    }
}
