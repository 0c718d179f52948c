package com.solvilix.biz.reading.utils

import android.view.View

/**
 * Shows or hides a view in one call.
 */
object ViewVisibilityUtils {

    /** VISIBLE when visible, otherwise hiddenVisibility (GONE unless given). */
    @JvmStatic
    @JvmOverloads
    fun setVisible(view: View, visible: Boolean, hiddenVisibility: Int = View.GONE) {
        view.visibility = if (visible) View.VISIBLE else hiddenVisibility
    }
}
