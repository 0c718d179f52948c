package com.solvilix.core.splash;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

/**
 * Hooks into the splash screen: told when the splash activity is created and when it is shown.
 */
public interface SplashListener {
    void onSplashCreated(SplashActivity activity, @Nullable Intent intent, @Nullable Bundle savedInstanceState);

    void onSplashShown(SplashActivity activity);
}
