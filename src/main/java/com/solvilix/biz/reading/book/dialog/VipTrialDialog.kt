package com.solvilix.biz.reading.book.dialog

import android.app.Activity
import android.net.Uri
import com.solvilix.base.http.SBClient
import retrofit2.http.GET

/**
 * The VIP free-trial offer of a screen: the trial starts once the reader signs the Alipay
 * withholding agreement that the server hands out (signAgreement).
 */
open class VipTrialDialog(private val hostActivity: Activity) {

    fun requireHostActivity(): Activity = hostActivity

    /** The agreement to sign for this reader; fails when the server refuses it. */
    suspend fun fetchPayAgreement(): PayAgreement =
        SBClient.getInstanceV3(hostActivity).client.create(VipTrialApi::class.java).fetchPayAgreement()

    /** The address that opens the agreement in Alipay, or null when there is none. */
    fun agreementIntentUrl(agreementUrl: String?): String? {
        if (agreementUrl.isNullOrEmpty()) {
            return null
        }
        return "alipays://platformapi/startapp?appId=60000157&url=" + Uri.encode(agreementUrl)
    }

    /** The withholding agreement the trial is signed with. */
    class PayAgreement {
        var agreementUrl: String? = null
    }

    /** The server's call for the agreement. */
    interface VipTrialApi {
        @GET("/membership/vip_trial/pay_agreement")
        suspend fun fetchPayAgreement(): PayAgreement
    }
}
