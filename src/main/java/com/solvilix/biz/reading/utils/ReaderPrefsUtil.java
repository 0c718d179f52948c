package com.solvilix.biz.reading.utils;

import android.content.Context;

import app.storage.SharedPrefs;

/**
 * The reader's reading-body preferences (text-size level, typeface, line filling), kept apart for
 * news and for books; they are the same day and night.
 */
public final class ReaderPrefsUtil {
    private static final int DEFAULT_TEXT_SIZE_LEVEL = 1;

    private ReaderPrefsUtil() {
    }

    private static String key(String name, boolean news) {
        return "reader_" + name + (news ? "_news" : "_book");
    }

    /**
     * @param night the reading mode; the level is the same in both
     */
    public static int getTextSizeLevel(Context context, boolean news, boolean night) {
        return SharedPrefs.getInt(context, key("text_size_level", news), DEFAULT_TEXT_SIZE_LEVEL);
    }

    /**
     * The typeface asset the reader chose; empty for the reading font.
     */
    public static String getTypefaceName(Context context, boolean news) {
        return SharedPrefs.getString(context, key("typeface", news), "");
    }

    /**
     * Whether lines are stretched to the full width (the default).
     *
     * @param night the reading mode; the choice is the same in both
     */
    public static boolean isBalancedBreak(Context context, boolean news, boolean night) {
        return SharedPrefs.getBoolean(context, key("balanced_break", news), true);
    }

    /** @param night the reading mode; the choice is kept for both */
    public static void saveLineBreak(Context context, boolean balanced, boolean news, boolean night) {
        SharedPrefs.putBoolean(context, key("balanced_break", news), balanced);
    }

    /** Empty for the reading font. */
    public static void saveTypeface(Context context, String typeface, boolean news) {
        SharedPrefs.putString(context, key("typeface", news), typeface);
    }

    /** @param night the reading mode; the level is kept for both */
    public static void saveFontSize(Context context, int level, boolean news, boolean night) {
        SharedPrefs.putInt(context, key("text_size_level", news), level);
    }
}
