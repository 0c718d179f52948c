/*
 * Retrofit interface that fetches the common popup as an RxJava Observable, together with its
 * response model.
 */
package com.solvilix.codetime.biz.commondialog.api

import androidx.annotation.Keep
import java.io.Serializable
import retrofit2.http.GET
import rx.Observable

interface CodetimeCommonDialogApi {

    /**
     * 获取 CODETIME 公共弹窗
     */
    @GET("/codetime/general_popup")
    fun getCommonDialog(): Observable<CommonDialog>

    /**
     * Keep stops shrinking tools from renaming the fields that the JSON mapping needs, and
     * Serializable lets the record be put into a Bundle or Intent.
     */
    @Keep
    data class CommonDialog(
            val appBgImgUrl: String,
            val appBtnImgUrl: String,
            val webImgUrl: String,
            val id: String,
            val link: String,
            val name: String
    ) : Serializable

}
