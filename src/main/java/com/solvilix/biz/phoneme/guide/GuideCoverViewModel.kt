/*
 * Keeps the state of the guide loading on the cover screen. The state starts as Loading, the guide
 * is fetched once when the model is created, and the result is published through a read-only
 * StateFlow as Success with the model or Error with a message. The nested factory lets
 * ViewModelProvider build the model with a repository argument.
 */
package com.solvilix.biz.phoneme.guide

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * 引导封面 ViewModel，提供引导数据的状态流。
 */
class GuideCoverViewModel(
    private val repository: GuideRepository,
) : ViewModel() {

    class GuideCoverViewModelFactory(
        private val repository: GuideRepository
    ) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Any class that GuideCoverViewModel can be assigned to is accepted, so the cast below
            // holds.
            if (modelClass.isAssignableFrom(GuideCoverViewModel::class.java)) {
                return GuideCoverViewModel(repository) as T
            }
            throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.name}")
        }
    }

    private val mutableState =
        MutableStateFlow<GuideState>(GuideState.Loading)
    val state: StateFlow<GuideState> = mutableState.asStateFlow()

    init {
        fetchGuideLesson()
    }

    fun fetchGuideLesson() {
        viewModelScope.launch {
            // Any Exception from fetchGuide becomes Error, and a null message becomes "Unknown
            // error". Calling this again does not reset the state to Loading, so the old state
            // stays until the new result arrives.
            mutableState.value = try {
                GuideState.Success(repository.fetchGuide())
            } catch (e: Exception) {
                GuideState.Error(message = e.message ?: "Unknown error")
            }
        }
    }
}
