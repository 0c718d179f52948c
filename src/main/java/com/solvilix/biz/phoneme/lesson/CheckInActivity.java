/*
 * A static check-in screen whose only wired action is the back button.
 */
package com.solvilix.biz.phoneme.lesson;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.solvilix.biz.phoneme.common.PhonemeBaseActivity;

/**
 * The check-in screen that a finished lesson review leads to.
 */
public class CheckInActivity extends PhonemeBaseActivity {

    public static Intent createIntent(Context context) {
        return new Intent(context, CheckInActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.phoneme_activity_checkin);
        // This class does not override handleBackPressed, so the base answer of false applies and
        // back simply closes the screen.
        findViewById(R.id.btn_back).setOnClickListener(v -> navigateBack());
    }
}
