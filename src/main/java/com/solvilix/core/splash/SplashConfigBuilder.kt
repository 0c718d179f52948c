package com.solvilix.core.splash

import android.app.Activity
import android.app.Application
import android.content.Intent
import config.SplashConfig

/**
 * Collects the app's splash settings and builds them into the SplashConfig boot module.
 */
class SplashConfigBuilder(
    private val onNavigate: (Destination, SplashActivity) -> Intent,
    private val listeners: List<SplashListener>,
    private val onPrivacyAccepted: (Application) -> Unit,
    private val onAbnormalCheck: (Activity) -> Intent?
) {
    fun build(): SplashConfig = SplashConfig(onNavigate, listeners, onPrivacyAccepted, onAbnormalCheck)
}
