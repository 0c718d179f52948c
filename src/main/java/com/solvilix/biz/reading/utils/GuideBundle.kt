package com.solvilix.biz.reading.utils

import android.view.View
import android.widget.ImageView

/**
 * The pictures of one guide overlay, of which one step's pictures show at a time.
 */
class GuideBundle(vararg views: ImageView) {

    private val views: List<ImageView> = views.toList()

    /** Hides every picture. */
    fun prepare() {
        views.forEach { it.visibility = View.GONE }
    }

    /** Shows these pictures and hides the others. */
    fun highlight(vararg shown: ImageView) {
        views.forEach { it.visibility = if (it in shown) View.VISIBLE else View.GONE }
    }
}
