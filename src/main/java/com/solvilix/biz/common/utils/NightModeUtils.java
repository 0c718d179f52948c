package com.solvilix.biz.common.utils;

import androidx.appcompat.app.AppCompatDelegate;

/**
 * The night-mode switch of the screens that keep their own day or night look (the WG screens),
 * held as AppCompat's default night mode.
 */
public final class NightModeUtils {

    private NightModeUtils() {
    }

    public static boolean isNightMode() {
        return AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES;
    }

    /**
     * Makes AppCompat draw the current mode: night when it is on, day otherwise, so these screens
     * never follow the system's setting.
     */
    public static void applyNightMode() {
        AppCompatDelegate.setDefaultNightMode(isNightMode()
                ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
    }
}
