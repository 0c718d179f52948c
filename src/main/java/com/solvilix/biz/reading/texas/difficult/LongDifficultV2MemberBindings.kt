/*
 * Each read of memberBindings returns a new Lazy. Once evaluated, it inflates every layout in
 * layoutIds.memberLayout unattached and binds it by calling the static bind(View) reflectively
 * with a null receiver, keeping layout order.
 */
package com.solvilix.biz.reading.texas.difficult

import android.view.View
import com.solvilix.biz.reading.databinding.BizReadingLayoutTexasLongDifficultSentenceNewsItemV2Binding

private val LongDifficultV2Adapter.memberBindings
    get() = lazy {
        val inflater = activity.layoutInflater
        BizReadingLayoutTexasLongDifficultSentenceNewsItemV2Binding::class.java
            .getDeclaredMethod(
                "bind",
                View::class.java
            )
            .let { bind ->
                layoutIds.memberLayout.map {
                    bind.invoke(null, inflater.inflate(it, this.view, false)) as BizReadingLayoutTexasLongDifficultSentenceNewsItemV2Binding
                }.toTypedArray()
            }
    }
