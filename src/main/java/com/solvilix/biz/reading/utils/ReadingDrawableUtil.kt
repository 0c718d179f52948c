package com.solvilix.biz.reading.utils

import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable

/**
 * Rounded-corner panel backgrounds made from a panel's drawable.
 */
object ReadingDrawableUtil {
    private val states = HashMap<String, Pair<Drawable, Drawable.ConstantState?>>()

    /**
     * A copy of the drawable with these corner radii (top left, top right, bottom right, bottom
     * left): a color becomes a rounded shape of that color; any other drawable is returned as is.
     * The shape made for a key is made again only when the key's source drawable changes.
     */
    fun getCornerDrawable(
        key: String,
        drawable: Drawable?,
        topLeft: Float,
        topRight: Float,
        bottomRight: Float,
        bottomLeft: Float
    ): Drawable? {
        if (drawable == null) {
            return null
        }
        val cached = states[key]
        if (cached != null && cached.first === drawable && cached.second != null) {
            return cached.second!!.newDrawable()
        }
        val shape: Drawable = when (drawable) {
            is ColorDrawable -> GradientDrawable().apply { setColor(drawable.color) }
            is GradientDrawable -> drawable.constantState?.newDrawable()?.mutate() ?: drawable
            else -> return drawable
        }
        (shape as GradientDrawable).cornerRadii = floatArrayOf(
            topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft
        )
        states[key] = Pair(drawable, shape.constantState)
        return shape
    }
}
