/*
 * A screen started through createIntent, which packs the night-mode flag and the title as extras.
 * The flag is read in initNightModeState, which BizActivity calls before super.onCreate so the
 * views are drawn in that mode, and the title is read in onCreate. Each of the two rows opens its
 * fixed link through UrlOpener.
 */
package com.solvilix.biz.app.sdk.home.user.privacy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;

import com.solvilix.biz.common.BizActivity;
import com.solvilix.codetime.R;

import util.ViewUtils;
import utils.UrlOpener;

/**
 * The privacy settings screen: the privacy policy and the user agreement, each opening its page.
 */
public class PrivacySettingsActivity extends BizActivity {
    /**
     * Keys shared by createIntent and the reads below; changing one side alone loses the value.
     */
    private static final String EXTRA_NIGHT_MODE = "extra_night_mode";
    private static final String EXTRA_TITLE = "extra_title";

    /** nightMode draws the screen in night colours; a null title keeps "隐私设置". */
    public static Intent createIntent(Context context, boolean nightMode, @Nullable String title) {
        return new Intent(context, PrivacySettingsActivity.class)
                .putExtra(EXTRA_NIGHT_MODE, nightMode)
                .putExtra(EXTRA_TITLE, title);
    }

    @Override
    protected void initNightModeState() {
        // Without the extra the screen keeps the mode the app already has; setLocalNightMode
        // applies only to this activity.
        if (getIntent().getBooleanExtra(EXTRA_NIGHT_MODE, false)) {
            getDelegate().setLocalNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_activity_privacy_settings);
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        // A missing extra reads as null, which falls back to the same string resource as the side
        // menu's privacy entry.
        setTitle(title != null ? title : getString(R.string.home_menu_privacy));
        // The listeners are set after setContentView because the views exist only from then on.
        findViewById(R.id.privacy_policy).setOnClickListener(v -> UrlOpener.open(this, ViewUtils.PRIVACY_URL));
        findViewById(R.id.privacy_agreement).setOnClickListener(v -> UrlOpener.open(this, ViewUtils.AGREEMENT_URL));
    }
}
