/*
 * Holds one user note on an article paragraph as a reading business model, with its author, vote
 * state, optional topic and permission.
 */
package com.solvilix.biz.reading.model.biz

import androidx.annotation.Keep
import com.solvilix.biz.reading.model.api.UGCTopic
import com.solvilix.biz.reading.model.api.UgcPermission

/**
 * Keep stops the shrinker from removing or renaming the class; isBook is the only var, so it can
 * be changed after construction.
 */
@Keep
data class Note(
    val status: Int,
    val articleId: String,
    val avatar: String?,
    val content: String,
    val id: String,
    val nickname: String,
    val paragraphId: String,
    val userId: String,
    val voteAmount: Int = 0,
    val voted: Boolean,
    val reportUrl: String,
    val paragraphContent: String?,
    val isBigmember: Boolean = false,
    val topic: UGCTopic?,
    val ugcPermission: UgcPermission?,
    var isBook: Boolean = false
) : ReadingBizModel()
