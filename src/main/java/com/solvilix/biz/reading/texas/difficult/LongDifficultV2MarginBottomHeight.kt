/*
 * Lazily yields 35% of display height, truncated: 2340 px gives 819.
 */
package com.solvilix.biz.reading.texas.difficult

private val LongDifficultV2Adapter.marginBottomHeight
    get() =
        lazy {
            activity.resources.displayMetrics.heightPixels * 35 / 100
        }
