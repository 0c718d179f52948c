package com.solvilix.biz.common.utils;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;

import androidx.appcompat.app.AppCompatDelegate;

import com.solvilix.base.android.AppContext;

import app.storage.SharedPrefs;

/**
 * The app's display settings; night mode is AppCompat's default night mode, as NightModeUtils
 * reads it.
 */
public final class SettingsUtils {

    private static final String KEY_DATA_SAVER = "setting_data_saver";

    private SettingsUtils() {
    }

    public static boolean isNightMode() {
        return NightModeUtils.isNightMode();
    }

    public static void setNightMode(boolean nightMode) {
        AppCompatDelegate.setDefaultNightMode(nightMode
                ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
    }

    public static boolean isDayMode() {
        return !isNightMode();
    }

    public static void setDayMode(boolean dayMode) {
        setNightMode(!dayMode);
    }

    /** Switches between night and day mode. */
    public static void toggleNightMode() {
        setNightMode(!isNightMode());
    }

    /** Whether the user turned on the data saver, which keeps images and audio packages from downloading. */
    public static boolean isDataSaverOn() {
        return SharedPrefs.getBoolean(AppContext.get(), KEY_DATA_SAVER, false);
    }

    /** Dims a drawable drawn over the text in night mode; in day mode it is drawn as it is. */
    public static void applyTheme(Drawable drawable) {
        drawable.setColorFilter(isNightMode()
                ? new PorterDuffColorFilter(0xFF888888, PorterDuff.Mode.MULTIPLY) : null);
    }
}
