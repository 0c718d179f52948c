package com.solvilix.core.splash;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.solvilix.biz.skeleton.boot.BootLoader;
import com.zalletra.R;

import abnormalstart.AbnormalStartChecker;
import app.account.AccountService;
import config.SplashConfig;
import locator.ServiceLocator;
import privacy.PrivacyState;

/**
 * The app's launcher: shows the splash, asks for the privacy consent on the first run, then opens
 * the login screen or the start screen as the boot's SplashConfig says.
 */
public class SplashActivity extends AppCompatActivity {
    private static final long SPLASH_DELAY_MILLIS = 500;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable navigateTask = this::navigate;

    private SplashConfig config;
    private AlertDialog privacyDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        config = BootLoader.getInstance().getModule(SplashConfig.class);
        for (SplashListener listener : config.getListeners()) {
            listener.onSplashCreated(this, getIntent(), savedInstanceState);
        }

        Intent abnormalIntent = config.checkAbnormalStart(this);
        if (abnormalIntent != null) {
            startActivity(abnormalIntent);
            finish();
            return;
        }
        // Cleared once the splash navigates; left set if the process dies before that.
        AbnormalStartChecker.markStartBegun(this);

        if (PrivacyState.isAccepted(this)) {
            showSplash();
        } else {
            showPrivacyDialog();
        }
    }

    private void showPrivacyDialog() {
        privacyDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.splash_privacy_title)
                .setMessage(R.string.splash_privacy_message)
                .setCancelable(false)
                .setPositiveButton(R.string.splash_privacy_accept, (dialog, which) -> {
                    PrivacyState.setAccepted(this, true);
                    config.notifyPrivacyAccepted(getApplication());
                    showSplash();
                })
                .setNegativeButton(R.string.splash_privacy_decline, (dialog, which) -> {
                    // Declining ends the app normally, so this start does not count as unfinished.
                    AbnormalStartChecker.clearStartMark(this);
                    finish();
                })
                .show();
    }

    private void showSplash() {
        for (SplashListener listener : config.getListeners()) {
            listener.onSplashShown(this);
        }
        handler.postDelayed(navigateTask, SPLASH_DELAY_MILLIS);
    }

    private void navigate() {
        AccountService accountService = ServiceLocator.getInstance().getService(AccountService.class);
        boolean signedOut = accountService == null || TextUtils.isEmpty(accountService.getAccountToken(this));
        Intent next = config.navigate(signedOut ? Destination.Login : Destination.Home, this);
        startActivity(next);
        AbnormalStartChecker.clearStartMark(this);
        finish();
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(navigateTask);
        if (privacyDialog != null) {
            privacyDialog.dismiss();
        }
        super.onDestroy();
    }
}
