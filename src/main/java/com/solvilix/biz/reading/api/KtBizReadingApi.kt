package com.solvilix.biz.reading.api

import androidx.annotation.Keep
import com.google.gson.JsonElement
import com.solvilix.biz.reading.model.api.ArticleShareConfigModel
import com.solvilix.biz.reading.model.api.CheckCoreWordResItem
import com.solvilix.biz.reading.model.api.ExistListRes
import com.solvilix.biz.reading.model.api.HandBookSettingsBean
import com.solvilix.biz.reading.model.api.Page
import com.solvilix.biz.reading.model.api.PreviewNewsWordsInfoBean
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import rx.Observable

/**
 * The reading server's calls for new-word previews, the notebook check and word levels, sharing
 * and the hand book. Word ids travel comma-separated.
 */
interface KtBizReadingApi {

    /**
     * The user's answer to an article's new-word preview: "confirm" or "cancel".
     */
    @POST("/reading/preview_words/close_action")
    fun postPreviewCloseAction(@Body req: PreviewCloseActionReq): Observable<JsonElement>

    /**
     * Adds the previewed words to the user's notebook.
     */
    @POST("/reading/preview_words/new_words")
    fun postAddNewWords(@Body req: NewWordsReq): Observable<JsonElement>

    /**
     * Which of the words are in the user's notebook.
     */
    @GET("/reading/user_words/check")
    fun wordsCheck(
        @Query("vocab_ids") ids: String,
        @Query("sentence_id") sentenceId: String?,
        @Query("type") type: Int?
    ): Observable<ExistListRes>

    @GET("/reading/vocabularies/core_levels")
    fun fetchWordsLevel(
        @Query("vocab_ids") ids: String,
        @Query("is_new_practice") isNewPractice: Boolean
    ): Observable<Page<CheckCoreWordResItem>>

    @GET("/reading/articles/{article_id}/preview_words")
    fun fetchPreviewNewWordInfo(
        @Path("article_id") articleId: String,
        @Query("vocab_type") vocabType: Int
    ): Observable<PreviewNewsWordsInfoBean>

    @GET("/reading/share_configs")
    fun fetchSentenceShareConfigs(
        @Query("article_id") articleId: String,
        @Query("book_id") bookId: String
    ): Observable<ArticleShareConfigModel?>

    @DELETE("/reading/user_words")
    fun deleteWords(@Query("vocab_ids") ids: String): Observable<JsonElement>

    @GET("/reading/hand_book/settings")
    fun fetchHandBookPageSettings(
        @Query("article_id") articleId: String,
        @Query("period") period: Int?
    ): Observable<HandBookSettingsBean>

    /**
     * vocabType 1 is the new kind of preview, 2 the old one.
     */
    @Keep
    data class PreviewCloseActionReq(val action: String, val articleId: String, val vocabType: Int)

    /**
     * type is the kind of adding (1 from the preview dialog).
     */
    @Keep
    data class NewWordsReq(
        val articleId: String,
        val vocabType: Int,
        val type: Int,
        val vocabs: List<String>
    )
}
