package com.solvilix.biz.phoneme.lesson

import com.solvilix.biz.phoneme.data.model.Review

/**
 * The review screen's data: loading, loaded, or failed with a message.
 */
sealed class SentenceSpan {
    object Loading : SentenceSpan()
    data class Success(val review: Review) : SentenceSpan()
    data class Error(val message: String) : SentenceSpan()
}
