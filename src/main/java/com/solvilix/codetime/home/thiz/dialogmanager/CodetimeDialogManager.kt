/*
 * Runs a fixed chain of startup dialogs (praise guide, then newcomer gift, then the common
 * dialog), and each step hands control to the next by calling update on it. One check call walks
 * the whole chain and reports back once the last step finishes.
 */
package com.solvilix.codetime.home.thiz.dialogmanager

import android.content.Context
import com.solvilix.codetime.home.thiz.dialogmanager.dialogs.AbstractDialog
import com.solvilix.codetime.home.thiz.dialogmanager.dialogs.CodetimeCommonDialog
import com.solvilix.codetime.home.thiz.dialogmanager.dialogs.CodetimeCustomDialog

class CodetimeDialogManager(
    private val context: Context
) {

    interface CompletionListener {
        fun onCompleted()
    }

    private var checking = false
    private var dialogs: AbstractDialog
    private var lastDialog: AbstractDialog

    init {
        val (first, last) = createDialogs()
        dialogs = first
        lastDialog = last
    }

    private fun createDialogs(): Pair<AbstractDialog, AbstractDialog> {
        val praiseDialog = CodetimeCustomDialog(context, "praise_guide")
        val gift1Dialog = CodetimeCustomDialog(context, "free_newcomer_gift")
        val commonDialog = CodetimeCommonDialog(context)
        praiseDialog.setNextDialog(gift1Dialog)
        gift1Dialog.setNextDialog(commonDialog)
        return praiseDialog to commonDialog
    }

    /**
     * Calls made while a walk is running are ignored, and checking clears only when the last
     * dialog's listener fires.
     */
    fun check(shouldShow: Boolean, onCompleted: CompletionListener?) {
        if (checking) return
        checking = true
        // The last dialog has no next dialog, so its listener always receives true.
        lastDialog.setListener {
            action = { allDialogsFinished: Boolean ->
                if (allDialogsFinished) {
                    onCompleted?.onCompleted()
                    checking = false
                }
            }
        }
        // Passing false means no dialog has been shown yet in this walk.
        dialogs.update(shouldShow, false)
    }
}
