/*
 * View model for a part index screen. loadIntro resolves one intro audio URL in viewModelScope and
 * publishes it on the state flow, moving it from Initial to Loaded or Error. navigate sends
 * one-shot Navigate events through a buffered channel that is exposed as a flow. Factory passes
 * its arguments through unchanged so the provider can build the model.
 */
package com.solvilix.biz.conch.parts

import android.util.Log

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

// state 只管"数据"；events 走一次性通道。

class PartIndexViewModel(
    private val courseId: String,
    private val taskId: String,
    private val sectionIndex: Int,
    private val sectionIds: List<String>,
    private val repository: SectionRepository,
) : ViewModel() {

    private val _state = MutableStateFlow<IntroState>(IntroState.Initial)
    val state: StateFlow<IntroState> = _state.asStateFlow()

    private val _events = Channel<PartEvent>(Channel.BUFFERED)
    /**
     * receiveAsFlow hands each event to a single collector, so an event is consumed once.
     */
    val events = _events.receiveAsFlow()

    private val isSpecialCourse: Boolean get() = courseId == "nbtoz"

    /// 拉取 intro 音频地址；特殊课程或没有 sectionId 时为 null。
    fun loadIntro() {
        viewModelScope.launch {
            try {
                val url = if (isSpecialCourse) null else {
                    // getOrNull means an out-of-range index, such as 3 with two ids, yields
                    // Loaded(null) instead of throwing.
                    val sectionId = sectionIds.getOrNull(sectionIndex)
                    if (sectionId.isNullOrEmpty()) null
                    else repository.fetchSection(sectionId).introAudioUrls.firstOrNull()
                }
                _state.value = IntroState.Loaded(url)
            } catch (t: Throwable) {
                Log.w("PartIndexVM", "loadIntro failed", t)
                _state.value = IntroState.Error(t)
            }
        }
    }

    /// 发送一次性导航事件。
    fun navigate() {
        // trySend never suspends; its result is ignored, so a send that fails is lost.
        _events.trySend(PartEvent.Navigate(courseId, taskId, sectionIndex, isSpecialCourse))
    }

    @Suppress("UNCHECKED_CAST")
    class Factory(
        private val courseId: String,
        private val taskId: String,
        private val sectionIndex: Int,
        private val sectionIds: List<String>,
        private val repository: SectionRepository,
    ) : ViewModelProvider.Factory {
        /**
         * The unchecked cast returns PartIndexViewModel whatever modelClass is requested.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            PartIndexViewModel(courseId, taskId, sectionIndex, sectionIds, repository) as T
    }
}
