package com.solvilix.biz.phoneme.common;

import com.solvilix.biz.wg.base.appcomponents.activity.WgActivity;

/**
 * Base of the phoneme screens: a WG screen whose back key and back button first ask the page
 * (handleBackPressed) before they close it.
 */
public class PhonemeBaseActivity extends WgActivity {

    /** Whether the page used the back press itself; the base uses none. */
    public boolean handleBackPressed() {
        return false;
    }

    @Override
    public void onBackPressed() {
        if (!handleBackPressed()) {
            super.onBackPressed();
        }
    }

    /** The screen's back button: the same as the back key. */
    public void navigateBack() {
        onBackPressed();
    }
}
