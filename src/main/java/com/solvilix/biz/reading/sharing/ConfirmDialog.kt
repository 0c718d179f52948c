/*
 * Shows a confirm dialog from DialogFactory with the message taken from the string resource. The
 * positive button dismisses the dialog first and then runs sureCallback, while the negative button
 * only dismisses it and never calls sureCallback.
 */
package com.solvilix.biz.reading.sharing

import android.content.Context
import android.content.DialogInterface
import androidx.annotation.StringRes
import app.view.DialogFactory

class ConfirmDialog {
    companion object{
        @JvmStatic
        fun show(context: Context, @StringRes messageRes: Int, sureCallback: () -> Unit) {
            val dialog = DialogFactory.createDialog(context)
                    .setMessage(context.getString(messageRes))
                    .setPositiveButton("确定") { dialog: DialogInterface, _: Int ->
                        dialog.dismiss()
                        sureCallback.invoke()
                    }
                    .setNegativeButton("取消") { dialog: DialogInterface, _: Int -> dialog.dismiss() }
            dialog.show()
        }
    }

}
