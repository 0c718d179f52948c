/*
 * Lazily built singleton that creates a CodetimeCommonDialogApi from SBClient's Retrofit client
 * and exposes its popup request.
 */
package com.solvilix.codetime.biz.commondialog.api

import android.content.Context
import com.solvilix.base.http.SBClient
import rx.Observable
import service.BaseApiService

class CodetimeCommonDialogApiService private constructor(
        private val api: CodetimeCommonDialogApi) : BaseApiService() {

    fun fetchCommonDialog(): Observable<CodetimeCommonDialogApi.CommonDialog> {
        return api.getCommonDialog()
    }

    companion object {
        private var instance: CodetimeCommonDialogApiService? = null

        /**
         * Synchronized so that concurrent first calls cannot create two instances; the context is
         * used only on that first call, and later context arguments are ignored.
         */
        @Synchronized
        fun get(context: Context): CodetimeCommonDialogApiService {
            if (instance == null) {
                val client = SBClient.getInstanceV3(context)
                instance = CodetimeCommonDialogApiService(client.client.create(CodetimeCommonDialogApi::class.java))
            }
            return instance as CodetimeCommonDialogApiService
        }
    }
}
