/*
 * Turns each SentenceSpan emitted by ReviewViewModel into UI effects on ReviewActivity. Loading
 * shows the progress indicator. Success hides it and renders the review. Error hides it and shows
 * a long toast with the message. Any other subtype only hides the indicator.
 */
package com.solvilix.biz.phoneme.lesson

import android.widget.Toast
import com.solvilix.biz.phoneme.widget.ProgressHelper
import kotlinx.coroutines.flow.FlowCollector

internal class ReviewStateCollector(
    private val activity: ReviewActivity
) : FlowCollector<SentenceSpan> {
    override suspend fun emit(value: SentenceSpan) {
        handleState(value)
    }

    private suspend fun handleState(state: SentenceSpan) {
        when (state) {
            is SentenceSpan.Loading -> {
                ProgressHelper.show(activity)
            }
            is SentenceSpan.Success -> {
                ProgressHelper.hide(activity)
                activity.renderReview(state.review)
            }
            is SentenceSpan.Error -> {
                ProgressHelper.hide(activity)
                Toast.makeText(
                    activity,
                    "复习数据加载失败：${state.message}",
                    Toast.LENGTH_LONG
                ).show()
            }
            else -> {
                ProgressHelper.hide(activity)
            }
        }
    }
}
