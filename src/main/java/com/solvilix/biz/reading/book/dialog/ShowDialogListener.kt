/*
 * Handles the AskCloseFollowSystemDialog buttons: cancel only dismisses, while confirm dismisses,
 * flips the stored day mode, turns off following the system theme and recreates the activity to
 * apply it.
 */
package com.solvilix.biz.reading.book.dialog

import android.app.Activity
import com.solvilix.biz.common.utils.SettingsUtils
import theme.ThemeConfig

class ShowDialogListener(private val activity: Activity) :
    AskCloseFollowSystemDialog.ListenerAdapter() {
    override fun onCancel(dialog: AskCloseFollowSystemDialog) {
        dialog.dismiss()
    }

    override fun onConfirm(dialog: AskCloseFollowSystemDialog) {
        dialog.dismiss()
        SettingsUtils.setDayMode(!SettingsUtils.isDayMode())
        ThemeConfig.setFollowSystem(false)
        activity.recreate()
    }

}
