/*
 * Fetches a server-provided common dialog and shows it as one step of the dialog chain, unless
 * isShown reports that dialog's id as already shown. Every outcome ends in dismiss, which hands
 * the chain to the next step: a skip, a failed fetch, an earlier showing, or the user closing the
 * dialog.
 */
package com.solvilix.codetime.home.thiz.dialogmanager.dialogs

import android.content.Context
import com.solvilix.base.http.ktx.bindLifecycleKt
import com.solvilix.base.http.ktx.subscribeKt
import com.solvilix.biz.common.BizActivity
import com.solvilix.codetime.biz.commondialog.api.CodetimeCommonDialogApi.CommonDialog
import com.solvilix.codetime.biz.commondialog.api.CodetimeCommonDialogApiService
import com.solvilix.codetime.biz.commondialog.isShown

class CodetimeCommonDialog(context: Context) : AbstractDialog(context) {

    /**
     * isLastDialog is true only after an earlier step showed a dialog, so this step passes it
     * along without fetching, and each walk shows at most one dialog.
     */
    override fun update(shouldShow: Boolean, isLastDialog: Boolean) {
        super.update(shouldShow, isLastDialog)
        if (!shouldShow || isFinished) {
            dismiss(isLastDialog)
            return
        }
        isFinished = isLastDialog
        fetchDialog()
    }

    private fun fetchDialog() {
        CodetimeCommonDialogApiService.get(context)
            .fetchCommonDialog()
            .bindLifecycleKt(context as BizActivity)
            .subscribeKt(
                context,
                { handleFetched(it) },
                { dismiss(isFinished) }
            )
    }

    private fun handleFetched(data: CommonDialog) {
        if (isFinished) {
            dismiss(isFinished)
            return
        }
        if (isShown(context, data.id)) {
            dismiss(isFinished)
            return
        }
        showDialog(data)
    }

    private fun showDialog(data: CommonDialog) {
        val dialog = com.solvilix.codetime.biz.commondialog.CodetimeCommonDialog(context as BizActivity, data)
        dialog.setOnDismissListener {
            // Passing true makes every later step skip its fetch and forward true, until the last
            // listener fires.
            dismiss(true)
        }
        dialog.show()
    }

}
