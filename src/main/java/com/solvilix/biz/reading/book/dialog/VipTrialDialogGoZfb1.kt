/*
 * Shows a progress dialog while fetching a pay agreement, then opens its URL with an ACTION_VIEW
 * intent. Any failure, including no app able to handle the intent, hides the progress and shows a
 * toast.
 */
package com.solvilix.biz.reading.book.dialog

import android.content.Intent
import android.net.Uri
import android.widget.Toast
import com.solvilix.biz.common.BizActivity

internal suspend fun VipTrialDialog.signAgreement() {
    val hostActivity = requireHostActivity()

    try {
        (hostActivity as? BizActivity)?.showProgressDialog()
        val payAgreement = fetchPayAgreement()
        (hostActivity as? BizActivity)?.dismissProgressDialog()
        val agreementUrl = agreementIntentUrl(payAgreement.agreementUrl)
        // A null URL ends silently: no intent is started and no toast is shown.
        if (agreementUrl != null) {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(agreementUrl)
            requireHostActivity().startActivity(intent)
        }
    } catch (e: Throwable) {
        (hostActivity as? BizActivity)?.dismissProgressDialog()
        Toast.makeText(requireHostActivity().applicationContext, "签约失败，未能开启免费试用", Toast.LENGTH_SHORT).show()
    }
}
