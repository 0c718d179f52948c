package theme;

import android.graphics.drawable.Drawable;

import androidx.appcompat.app.AppCompatDelegate;

import com.solvilix.biz.common.utils.SettingsUtils;

import app.theme.ReadingTheme;

/**
 * Colours of one reading theme (the default one, or one a theme package renders), applied to the
 * reading screen's bars, panels and text.
 */
public class ThemeConfig extends ReadingTheme {

    public int backgroundColor;
    public int textColor;
    public int secondaryTextColor;
    public int hintColor;
    public int iconColor;
    public int titleColor;
    public int statusBarColor;
    public int highlightColor;
    public int contentColor;
    /** Drawn behind the content instead of backgroundColor when set. */
    public Drawable background;
    /** The fill of the word panel's selected tab. */
    public int selectedFill;

    /**
     * @param name the theme's name; the default theme has the empty name
     */
    public ThemeConfig(String name) {
    }

    /**
     * Whether day and night follow the system's setting. Turning it off keeps the mode the app
     * shows now (day when it was following the system).
     */
    public static void setFollowSystem(boolean followSystem) {
        if (followSystem) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        } else {
            SettingsUtils.setNightMode(SettingsUtils.isNightMode());
        }
    }
}
