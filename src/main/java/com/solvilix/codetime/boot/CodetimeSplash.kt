/*
 * Builds the splash screen's configuration from callbacks for navigation, privacy acceptance and
 * abnormal-start checks, plus a listener that prepares WebView. createConfig builds a
 * SplashConfigBuilder and returns the built config. navigate turns a splash destination into an
 * intent: the login screen after clearing cookies, otherwise the init activity. WebViewPreloader
 * warms the WebView engine on a background thread when the splash is created and, when the feature
 * switch allows, loads a preload page in a tiny hidden WebView once the splash is shown.
 */
package com.solvilix.codetime.boot

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.widget.FrameLayout
import app.account.AccountService
import com.solvilix.base.http.cookiestore.PersistentCookieStore
import com.solvilix.biz.hotload.ui.HotLoadActivity
import com.solvilix.biz.skeleton.boot.BootLoader
import com.solvilix.biz.web.WebViewWarmer
import com.solvilix.codetime.R
import com.solvilix.codetime.startup.InitActivity
import com.solvilix.core.splash.Destination
import com.solvilix.core.splash.SplashActivity
import com.solvilix.core.splash.SplashConfigBuilder
import com.solvilix.core.splash.SplashListener
import com.solvilix.lib.webview.BayWebView
import config.SplashConfig
import locator.ServiceLocator
import abnormalstart.AbnormalStartChecker
import webview.WebViewSupport
import features.FeatureSwitches

object CodetimeSplash {
    @JvmStatic
    fun createConfig(application: Application): SplashConfig = buildConfig().build()

    private fun buildConfig(): SplashConfigBuilder = SplashConfigBuilder(
        onNavigate = { destination, activity -> navigate(destination, activity) },
        listeners = listOf(WebViewPreloader),
        onPrivacyAccepted = { context -> BootLoader.getInstance().onPrivacyAccepted(context) },
        onAbnormalCheck = { context -> checkAbnormalStart(context) }
    )

    private fun navigate(destination: Destination, activity: SplashActivity): Intent = when (destination) {
        Destination.Login -> {
            // Going to login first removes every persisted cookie, then asks the account service
            // for its login intent.
            PersistentCookieStore.getIntance(activity).removeAll()
            ServiceLocator.getInstance().getService(AccountService::class.java).getAccountIntent(activity)!!
        }
        else -> Intent(activity, InitActivity::class.java)
    }

    /**
     * Returns an intent for HotLoadActivity when the checker flags the start as abnormal,
     * otherwise null.
     */
    private fun checkAbnormalStart(activity: Activity): Intent? {
        return if (AbnormalStartChecker.isAbnormalStart(activity)) {
            Intent(activity, HotLoadActivity::class.java)
        } else {
            null
        }
    }

    private object WebViewPreloader : SplashListener {
        @Volatile
        private var preloaded = false

        private fun runPreload(activity: SplashActivity) {
            runCatching {
                WebViewWarmer.warmUp(activity)
            }
        }

        override fun onSplashCreated(activity: SplashActivity, intent: Intent?, savedInstanceState: Bundle?) {
            // Skips preloading below API 24 and on devices where WebView is reported unsupported.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) return
            if (!WebViewSupport.isSupported(activity)) return
            // Warm-up runs on a daemon thread, so splash creation does not wait for it and it
            // cannot keep the process alive; runCatching drops any failure.
            Thread {
                runPreload(activity)
            }.apply {
                name = "codetime-webview-preload"
                isDaemon = true
                start()
            }
        }

        override fun onSplashShown(activity: SplashActivity) {
            // The object is a singleton, so the preloaded flag allows at most one preload WebView
            // per process.
            if (preloaded || !FeatureSwitches.get().isPreloadEnabled) return
            preloaded = true
            val container = activity.findViewById<FrameLayout>(R.id.splash_root)
            val wv = BayWebView(activity)
            // Added at child index 1 with a 1x1 pixel size, so it is in the view tree but barely
            // visible.
            container.addView(wv, 1, 1)
            wv.loadUrl("https://web.app.example/codetime/assets/preload")
        }
    }
}
