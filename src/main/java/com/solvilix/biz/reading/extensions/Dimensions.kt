package com.solvilix.biz.reading.extensions

import android.content.res.Resources
import kotlin.math.roundToInt

// dp to pixel conversions at the screen's density, for sizes set in code.

/** This many dp in pixels. */
val Float.dp: Float
    get() = this * Resources.getSystem().displayMetrics.density

/** This many dp in pixels. */
val Int.dp: Float
    get() = toFloat().dp

/** A pixel size rounded to whole pixels. */
val Float.px: Int
    get() = roundToInt()
