/*
 * Loads one lesson through the repository into a state flow that starts as Loading and becomes
 * Success or Error. It also turns a start request into a one-shot command naming the lesson's
 * first phoneme. Screens render from uiState and collect commands, and onStartLearning does
 * nothing until a load has succeeded.
 */
package com.solvilix.biz.phoneme.lesson

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

/**
 * 课程索引 ViewModel
 *
 * - StateFlow 暴露 UI 状态
 * - Channel 发送一次性命令事件
 */
class LessonIndexViewModel(
    private val repository: LessonRepository
) : ViewModel() {

    private val state = MutableStateFlow<LessonUiState>(LessonUiState.Loading)
    val uiState: StateFlow<LessonUiState> = state.asStateFlow()

    /**
     * Buffered and read through receiveAsFlow, so each command reaches one collector once and
     * waits until collected, unlike state, which replays its latest value.
     */
    private val commandChannel = Channel<LessonEvent>(Channel.BUFFERED)
    val commands = commandChannel.receiveAsFlow()

    fun loadLesson(lessonId: String) {
        viewModelScope.launch {
            try {
                val detail = repository.getLesson(lessonId)
                state.value = LessonUiState.Success(detail)
            } catch (e: Exception) {
                // An exception with a null message still produces an Error, with a fixed fallback
                // text.
                state.value = LessonUiState.Error(e.message ?: "Unknown error")
            }
        }
    }

    fun onStartLearning() {
        val current = state.value
        if (current is LessonUiState.Success) {
            // With an empty phoneme list, no command is sent.
            val firstPhoneme = current.detail.phonemes.firstOrNull() ?: return
            viewModelScope.launch {
                commandChannel.send(LessonEvent.StartPhoneme(firstPhoneme.id))
            }
        }
    }

    class Factory(
        private val repository: LessonRepository
    ) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            if (modelClass.isAssignableFrom(LessonIndexViewModel::class.java)) {
                return LessonIndexViewModel(repository) as T
            }
            throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.name}")
        }
    }
}
