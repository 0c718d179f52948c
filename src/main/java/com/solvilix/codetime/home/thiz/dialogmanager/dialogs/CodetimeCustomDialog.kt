/*
 * Works like the common dialog step, except that content is fetched for a businessType and the
 * already-shown check is keyed by that businessType. The chain moves on through dismiss after a
 * skip, a fetch error, an earlier showing, or the close of the shown dialog.
 */
package com.solvilix.codetime.home.thiz.dialogmanager.dialogs

import android.content.Context
import com.solvilix.base.http.ktx.bindLifecycleKt
import com.solvilix.base.http.ktx.subscribeKt
import com.solvilix.biz.common.BizActivity
import com.solvilix.codetime.biz.commondialog.api.CodetimeCommonDialogApi.CommonDialog
import com.solvilix.codetime.biz.customdialog.isShown
import customdialog.CustomDialogService

class CodetimeCustomDialog(
    context: Context,
    private val businessType: String,
) : AbstractDialog(context) {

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
        CustomDialogService.getInstance(context)
            .fetchCommonDialog(businessType)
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
        // The check uses businessType, not data.id, so new content under the same type is still
        // skipped.
        if (isShown(context, businessType)) {
            dismiss(isFinished)
            return
        }
        showDialog(data)
    }

    private fun showDialog(data: CommonDialog) {
        val dialog = com.solvilix.codetime.biz.customdialog.CodetimeCustomDialog(context as BizActivity, data, businessType)
        // For example, when the praise guide closes, dismiss(true) makes the gift step and then
        // the common step skip with true, and the manager's listener then receives true.
        dialog.setOnDismissListener {
            dismiss(true)
        }
        dialog.show()
    }

}
