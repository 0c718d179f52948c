/*
 * Wraps a lazily created KtBizReadingApi client, turning caller-friendly arguments into the
 * request bodies and query strings it expects and handing back its RxJava Observables unchanged.
 * Booleans become codes: isNewType gives vocabType 1, otherwise 2, and cancel gives action
 * "cancel", otherwise "confirm". Id lists become comma-joined strings. Callers reach it only
 * through instance, which builds the client on first use.
 */
package com.solvilix.biz.reading.api.service

import com.google.gson.JsonElement
import com.solvilix.base.android.AppContext
import com.solvilix.base.http.SBClient
import com.solvilix.biz.reading.api.KtBizReadingApi
import com.solvilix.biz.reading.model.api.ArticleShareConfigModel
import com.solvilix.biz.reading.model.api.CheckCoreWordResItem
import com.solvilix.biz.reading.model.api.ExistListRes
import com.solvilix.biz.reading.model.api.HandBookSettingsBean
import com.solvilix.biz.reading.model.api.Page
import com.solvilix.biz.reading.model.api.PreviewNewsWordsInfoBean
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic
import rx.Observable

class KtBizReadingApiService private constructor(
    private val api: KtBizReadingApi
) {

    fun postPreviewCloseAction(
        articleId: String,
        cancel: Boolean,
        isNewType: Boolean,
        ): Observable<JsonElement> {
        return api.postPreviewCloseAction(
            KtBizReadingApi.PreviewCloseActionReq(
                action = if (cancel) "cancel" else "confirm",
                articleId = articleId,
                vocabType = if (isNewType) 1 else 2,
            )
        )
    }


    fun postAddNewWords(
        articleId: String,
        type: Int,
        isNewType: Boolean,
        vocabIds: List<String>
    ): Observable<JsonElement> {
        return api.postAddNewWords(
            KtBizReadingApi.NewWordsReq(
                articleId = articleId,
                vocabType = if (isNewType) 1 else 2,
                type = type,
                vocabs = vocabIds
            )
        )
    }

    @JvmOverloads
    fun wordsCheck(
        vocabIds: List<String>,
        jsonElement: String? = null,
        type: Int? = 0
    ): Observable<ExistListRes> {
        // Puts a comma after each id, so ["a","b"] gives "a,b," with the trailing comma kept; an
        // empty list sends an empty string.
        val ids = StringBuilder()
        if (vocabIds.isNotEmpty()) {
            for (id in vocabIds) {
                ids.append(id).append(",")
            }
        }
        return api.wordsCheck(ids.toString(), jsonElement, type)
    }

    /**
     * 查询是否是以及词汇
     */
    @JvmOverloads
    fun fetchWordsLevel(
        vocabIds: List<String>,
        isNewPractice: Boolean = false
    ): Observable<Page<CheckCoreWordResItem>> {
        // Joins the ids the same way as wordsCheck, with a comma after every id, so a single id
        // "x" becomes "x,".
        val ids = StringBuilder()
        for (id in vocabIds) {
            ids.append(id).append(",")
        }
        return api.fetchWordsLevel(ids.toString(), isNewPractice)
    }

    /**
     * 获取新闻阅读预览弹框吐司时的词库浮层文案
     */
    fun fetchPreviewNewWordInfo(
        articleId: String,
        isNewType: Boolean
    ): Observable<PreviewNewsWordsInfoBean> {
        return api.fetchPreviewNewWordInfo(articleId, if (isNewType) 1 else 2)
    }

    /**
     * 获取分享句子配置
     */
    fun fetchSentenceShareConfigs(
        bookId: String,
        articleId: String
    ): Observable<ArticleShareConfigModel?> {
        return api.fetchSentenceShareConfigs(articleId, bookId)
    }

    /**
     * 删除单词
     */
    fun deleteWords(vocabIds: List<String>): Observable<JsonElement> {
        // Appends a comma after each id and then drops the last character, so ["a","b"] gives
        // "a,b". With an empty list the length is 0, so deleteCharAt(-1) throws, and callers must
        // pass at least one id.
        val ids = vocabIds.fold(StringBuilder()) { acc, s ->
            acc.append(s).append(",")
        }.let { it.deleteCharAt(it.length - 1) }.toString()

        return api.deleteWords(ids)
    }

    fun fetchHandBookPageSettings(articleId: String, period: Int?): Observable<HandBookSettingsBean> {
        return api.fetchHandBookPageSettings(articleId, period)
    }

    companion object {
        /**
         * The lazy delegate builds the service once, synchronized by default, the first time
         * instance is read. It creates the API from the SBClient V3 client using the application
         * context.
         */
        private val INSTANCE: KtBizReadingApiService by lazy {
            KtBizReadingApiService(
                SBClient.getInstanceV3(AppContext.get()).client
                    .create(KtBizReadingApi::class.java)
            )
        }

        @JvmStatic
        val instance: KtBizReadingApiService
            get() = INSTANCE
    }

}
