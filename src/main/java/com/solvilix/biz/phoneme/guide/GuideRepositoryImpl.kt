package com.solvilix.biz.phoneme.guide

import com.solvilix.biz.phoneme.data.api.PhonemeApiService
import com.solvilix.biz.phoneme.data.model.GuideModel

/**
 * The guide from the phoneme API service.
 */
class GuideRepositoryImpl(private val service: PhonemeApiService) : GuideRepository {
    override suspend fun fetchGuide(): GuideModel = service.getGuide()
}
