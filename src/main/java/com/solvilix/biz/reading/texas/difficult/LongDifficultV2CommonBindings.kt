/*
 * Each read of commonBindings creates a fresh Lazy. When evaluated, it inflates every layout in
 * layoutIds.commonLayout without attaching it to view and binds it through the generated static
 * bind(View), found by reflection. The array keeps layout order.
 */
package com.solvilix.biz.reading.texas.difficult

import android.view.View
import com.solvilix.biz.reading.databinding.BizReadingLayoutTexasLongDifficultSentenceTrialNewsItemV2Binding

private val LongDifficultV2Adapter.commonBindings
    get() =
        lazy {
            val inflater = activity.layoutInflater
            BizReadingLayoutTexasLongDifficultSentenceTrialNewsItemV2Binding::class.java
                .getDeclaredMethod(
                    "bind",
                    View::class.java
                )
                .let { bind ->
                    layoutIds.commonLayout.map {
                        bind.invoke(null, inflater.inflate(it, this.view, false)) as BizReadingLayoutTexasLongDifficultSentenceTrialNewsItemV2Binding
                    }.toTypedArray()
                }
        }
