package com.solvilix.biz.phoneme.guide

import com.solvilix.biz.phoneme.data.model.GuideModel

/**
 * Where the guide pages get their data.
 */
interface GuideRepository {
    suspend fun fetchGuide(): GuideModel
}
