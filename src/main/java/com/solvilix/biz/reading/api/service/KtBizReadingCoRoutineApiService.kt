/*
 * Exposes the coroutine-style KtBizReadingCoRoutineApi through a lazily created singleton and
 * forwards one suspend call, the media token fetch.
 */
package com.solvilix.biz.reading.api.service

import com.solvilix.base.android.AppContext
import com.solvilix.base.http.SBClient
import com.solvilix.biz.common.model.MediaTokenWrapper
import com.solvilix.biz.reading.api.KtBizReadingCoRoutineApi
import kotlin.jvm.JvmStatic

/**
 * 协程版本的 api
 */
class KtBizReadingCoRoutineApiService private constructor(
    private val api: KtBizReadingCoRoutineApi
) {

    companion object {
        private val INSTANCE: KtBizReadingCoRoutineApiService by lazy {
            KtBizReadingCoRoutineApiService(
                SBClient.getInstanceV3(AppContext.get()).client
                    .create(KtBizReadingCoRoutineApi::class.java)
            )
        }

        @JvmStatic
        val instance: KtBizReadingCoRoutineApiService
            get() = INSTANCE
    }

    /**
     * Suspends until the API returns the token for the given biz and medium; nothing is caught
     * here, so any exception from the call reaches the caller.
     */
    suspend fun fetchToken(
        biz: String,
        medium: String,
    ): MediaTokenWrapper = api.fetchToken(biz, medium)
}
