package com.solvilix.biz.phoneme.lesson

import com.solvilix.biz.phoneme.data.model.LessonDetail

/**
 * The lesson index's data: loading, loaded, or failed with a message.
 */
sealed class LessonUiState {
    object Loading : LessonUiState()
    data class Success(val detail: LessonDetail) : LessonUiState()
    data class Error(val message: String) : LessonUiState()
}
