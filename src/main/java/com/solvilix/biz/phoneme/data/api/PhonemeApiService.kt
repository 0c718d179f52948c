/*
 * Declares the phoneme course's four GET endpoints as Retrofit suspend functions. Each call
 * suspends until the reply body is converted to the return type, and a failed request throws
 * instead of returning.
 */
package com.solvilix.biz.phoneme.data.api

import com.solvilix.biz.phoneme.data.model.GuideModel
import com.solvilix.biz.phoneme.data.model.LessonDetail
import com.solvilix.biz.phoneme.data.model.Review
import retrofit2.http.GET
import retrofit2.http.Path
import study.StudyStatus

/**
 * The phoneme course's API on the app's server.
 */
interface PhonemeApiService {
    @GET("/phoneme/guide")
    suspend fun getGuide(): GuideModel

    /**
     * The lessonId argument is put into the {lesson_id} path segment exactly as given.
     */
    @GET("/phoneme/lessons/{lesson_id}")
    suspend fun getLesson(@Path("lesson_id") lessonId: String): LessonDetail

    @GET("/phoneme/lessons/{lesson_id}/review")
    suspend fun getReview(@Path("lesson_id") lessonId: String): Review

    @GET("/phoneme/study_status")
    suspend fun getStudyStatus(): StudyStatus
}
