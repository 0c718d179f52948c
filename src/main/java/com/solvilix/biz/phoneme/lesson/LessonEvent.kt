package com.solvilix.biz.phoneme.lesson

/**
 * One-shot commands of the lesson index.
 */
sealed class LessonEvent {
    /** Start learning the phoneme with this id. */
    data class StartPhoneme(val id: String) : LessonEvent()
}
