/*
 * Holds the review screen's load state as a read-only StateFlow that starts at Loading and moves
 * to Success or Error when the coroutine started by loadReview finishes. That coroutine runs in
 * viewModelScope, so it is cancelled when the ViewModel is cleared. Factory lets ViewModelProvider
 * build the view model with a given ReviewRepository.
 */
package com.solvilix.biz.phoneme.lesson

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.solvilix.biz.phoneme.data.model.Review
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class ReviewViewModel(
    private val repository: ReviewRepository
) : ViewModel() {

    private val mutableState = MutableStateFlow<SentenceSpan>(
        SentenceSpan.Loading
    )
    val state: StateFlow<SentenceSpan> =
        mutableState.asStateFlow()

    fun loadReview(lessonId: String) {
        viewModelScope.launch {
            try {
                val review: Review = repository.getReview(lessonId)
                mutableState.value =
                    SentenceSpan.Success(review)
            } catch (e: Exception) {
                // Any exception from the repository is logged and becomes an Error whose message
                // is the class name plus the exception's message, such as "IOException: timeout",
                // or "no message" when it is null.
                Log.e("PhonemeReview", "load failed lessonId=$lessonId", e)
                mutableState.value = SentenceSpan.Error(
                    "${e.javaClass.simpleName}: ${e.message ?: "no message"}"
                )
            }
        }
    }

    class Factory(
        private val repository: ReviewRepository
    ) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Accepts a request for ReviewViewModel or one of its supertypes; any other class
            // throws IllegalArgumentException.
            if (modelClass.isAssignableFrom(ReviewViewModel::class.java)) {
                return ReviewViewModel(repository) as T
            }
            throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.name}")
        }
    }
}
