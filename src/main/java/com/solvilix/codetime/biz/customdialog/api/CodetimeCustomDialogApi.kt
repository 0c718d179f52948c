/*
 * Retrofit service with one GET that fetches popup data for a business type as an RxJava 1
 * Observable of the common dialog model.
 */
package com.solvilix.codetime.biz.customdialog.api

import com.solvilix.codetime.biz.commondialog.api.CodetimeCommonDialogApi
import retrofit2.http.GET
import retrofit2.http.Query
import rx.Observable

interface CodetimeCustomDialogApi {
    @GET("/codetime/py/popups/customized")
    fun getCustomDialog(
        @Query("business_type") businessType: String
    ): Observable<CodetimeCommonDialogApi.CommonDialog>
}
