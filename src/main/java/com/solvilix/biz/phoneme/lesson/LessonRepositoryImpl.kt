/*
 * Passes the lesson id straight to PhonemeApiService.getLesson without caching, so every call
 * makes a request.
 */
package com.solvilix.biz.phoneme.lesson

import com.solvilix.biz.phoneme.data.api.PhonemeApiService
import com.solvilix.biz.phoneme.data.model.LessonDetail

/**
 * The lesson from the phoneme API service.
 */
class LessonRepositoryImpl(private val service: PhonemeApiService) : LessonRepository {
    override suspend fun getLesson(lessonId: String): LessonDetail = service.getLesson(lessonId)
}
