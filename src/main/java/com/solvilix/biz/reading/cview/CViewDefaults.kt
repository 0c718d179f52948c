/*
 * Top-level drawing defaults: a margin scaled by the dp extension and a parsed shadow colour.
 */
package com.solvilix.biz.reading.cview

import android.graphics.Color
import com.solvilix.biz.reading.extensions.dp

val defaultMargin: Float = 10f.dp

val shadowColor: Int = Color.parseColor("#30000000")
