package feature;

import android.content.Context;

import app.storage.SharedPrefs;

/**
 * The reading screen's sentence-share and catalog-refresh switch. On unless the stored switch
 * turns it off.
 */
public class FeatureFlags {
    public static final FeatureFlags INSTANCE = new FeatureFlags();

    private static final String KEY = "reader_feature_share";

    private FeatureFlags() {
    }

    public boolean isEnabled(Context context) {
        return SharedPrefs.getBoolean(context, KEY, true);
    }
}
