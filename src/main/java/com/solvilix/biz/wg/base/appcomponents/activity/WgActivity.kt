/*
 * Base activity that sets a white status bar and applies night mode at initialization. On its
 * first resume, it themes the window's content for night or day, depending on the current mode.
 */
package com.solvilix.biz.wg.base.appcomponents.activity

import android.os.Bundle
import android.view.ViewGroup
import com.solvilix.biz.common.BizActivity
import com.solvilix.biz.common.utils.NightModeUtils
import com.solvilix.biz.wg.base.R
import com.solvilix.nightmode.renderer.NightThemeCover

open class WgActivity : BizActivity() {
    override fun applyStatusBarColor() {
        super.applyStatusBarColor()
        statusBar().setColorRes(R.color.biz_wg_color_ffffff)
    }

    /**
     * Resets with each new instance, since it is not saved in the bundle, so a recreated activity
     * themes its views again.
     */
    private var nightThemeApplied: Boolean = false

    override fun initNightModeState() {
        NightModeUtils.applyNightMode()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        // The night/day cover is applied only once, on the first resume
        if (!nightThemeApplied) {
            nightThemeApplied = true
            if (NightModeUtils.isNightMode()) {
                // Themes the subtree under the first child of the window's root decor view.
                NightThemeCover.applyNightTheme((window.decorView.rootView as ViewGroup).getChildAt(0))
            } else {
                NightThemeCover.applyDayTheme((window.decorView.rootView as ViewGroup).getChildAt(0))
            }
        }
    }
}
