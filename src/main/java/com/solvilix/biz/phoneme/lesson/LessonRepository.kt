package com.solvilix.biz.phoneme.lesson

import com.solvilix.biz.phoneme.data.model.LessonDetail

/**
 * Where the lesson index gets its lesson.
 */
interface LessonRepository {
    suspend fun getLesson(lessonId: String): LessonDetail
}
