package com.solvilix.biz.reading.api

import com.solvilix.biz.common.model.MediaTokenWrapper
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * The reading server's calls made from coroutines.
 */
interface KtBizReadingCoRoutineApi {

    /**
     * A token for uploading one file of the given kind (medium, e.g. "png") for a business.
     */
    @GET("/reading/media_tokens")
    suspend fun fetchToken(@Query("biz") biz: String, @Query("medium") medium: String): MediaTokenWrapper
}
