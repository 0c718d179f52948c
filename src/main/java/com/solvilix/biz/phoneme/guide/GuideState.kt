package com.solvilix.biz.phoneme.guide

import com.solvilix.biz.phoneme.data.model.GuideModel

/**
 * The guide page's data: loading, loaded, or failed with a message.
 */
sealed class GuideState {
    object Loading : GuideState()
    data class Success(val model: GuideModel) : GuideState()
    data class Error(val message: String) : GuideState()
}
