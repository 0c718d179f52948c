/*
 * Declares the suspend calls that the review screen's view model uses to fetch lesson data.
 */
package com.solvilix.biz.phoneme.lesson

import com.solvilix.biz.phoneme.data.model.Review
import study.StudyStatus

/**
 * Lesson review data contract.
 */
interface ReviewRepository {
    suspend fun getStudyStatus(): StudyStatus
    suspend fun getReview(lessonId: String): Review
}
