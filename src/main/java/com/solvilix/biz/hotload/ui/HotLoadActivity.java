package com.solvilix.biz.hotload.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.solvilix.core.splash.SplashActivity;
import com.zalletra.R;

import abnormalstart.AbnormalStartChecker;

/**
 * The safe-mode screen opened after several abnormal starts: it explains what happened and
 * restarts the app at the splash with the abnormal-start mark cleared.
 */
public class HotLoadActivity extends Activity {

    /** Turned off when the boot finds the running environment abnormal. */
    private static volatile boolean hotLoadEnabled = true;

    public static void setHotLoadEnabled(boolean enabled) {
        hotLoadEnabled = enabled;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hot_load);
        TextView message = findViewById(R.id.tv_hot_load_message);
        message.setText(hotLoadEnabled ? R.string.hot_load_message : R.string.hot_load_message_env_abnormal);
        findViewById(R.id.btn_hot_load_restart).setOnClickListener(v -> {
            AbnormalStartChecker.clearStartMark(this);
            Intent intent = new Intent(this, SplashActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        });
    }
}
