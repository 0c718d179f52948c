/*
 * Fetches an upload token for a png, uploads the file with it, and returns the token's key.
 */
package com.solvilix.biz.reading.book.article

import com.solvilix.biz.common.utils.AliYunClientUtil
import com.solvilix.biz.reading.api.service.KtBizReadingCoRoutineApiService
import java.io.File

internal suspend fun WebViewHolder.uploadImageKey(file: File): String {
    // If fetching the token throws, no upload is attempted and the exception reaches the caller.
    val tokenWrapper = KtBizReadingCoRoutineApiService.instance.fetchToken("cuckoo_user_techo", "png");
    AliYunClientUtil.upload(activity, tokenWrapper.data, file.absolutePath)
    return tokenWrapper.data.key
}
