/*
 * Forwards both ReviewRepository calls unchanged to PhonemeApiService. Nothing is cached, and
 * failures reach the caller as thrown exceptions.
 */
package com.solvilix.biz.phoneme.lesson

import com.solvilix.biz.phoneme.data.api.PhonemeApiService
import com.solvilix.biz.phoneme.data.model.Review
import study.StudyStatus

/**
 * The review data from the phoneme API service.
 */
class ReviewRepositoryImpl(private val apiService: PhonemeApiService) : ReviewRepository {
    override suspend fun getStudyStatus(): StudyStatus = apiService.getStudyStatus()

    override suspend fun getReview(lessonId: String): Review = apiService.getReview(lessonId)
}
