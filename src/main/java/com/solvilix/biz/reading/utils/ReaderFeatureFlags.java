package com.solvilix.biz.reading.utils;

import android.content.Context;

import app.storage.SharedPrefs;

/**
 * The reader's hand-book switch: whether articles with a hand book offer its tab. On unless the
 * stored switch turns it off.
 */
public class ReaderFeatureFlags {
    public static final ReaderFeatureFlags INSTANCE = new ReaderFeatureFlags();

    private static final String KEY = "reader_feature_hand_book";

    private ReaderFeatureFlags() {
    }

    public boolean isEnabled(Context context) {
        return SharedPrefs.getBoolean(context, KEY, true);
    }
}
