/*
 * Bottom-anchored, full-size dialog that asks the user to confirm a day/night mode switch and
 * forwards its two buttons to a Listener. The title is picked once, at construction, from
 * isDayMode. showDialog builds the dialog from the current SettingsUtils value and wires
 * ShowDialogListener, which does the actual switch on confirm. cancelable and outsideCancelable
 * are both false, and ShowDialogListener dismisses the dialog from both buttons.
 */
package com.solvilix.biz.reading.book.dialog

import android.app.Activity
import android.view.Gravity
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.solvilix.biz.common.utils.SettingsUtils
import com.solvilix.biz.reading.cview.EasyDialog
import com.solvilix.biz.reading.databinding.BizReadingDialogAskCloseFollowSystemBinding
import kotlin.jvm.JvmStatic
import res.LayoutRes2

class AskCloseFollowSystemDialog(
    mActivity: Activity,
    private val isDayMode: Boolean,
    private var listener: Listener?
) : EasyDialog(
    EasyDialog.Builder(mActivity)
        .layout(LayoutRes2.biz_reading_dialog_ask_close_follow_system)
        .gravity(Gravity.BOTTOM)
        .dimAmount(0f)
        .width(-1)
        .height(-1)
        .cancelable(false)
        .outsideCancelable(false)
) {

    private val activity = mActivity
    private val binding = BizReadingDialogAskCloseFollowSystemBinding.bind(contentView())


    interface Listener : EasyDialog.EasyDialogListener {
        fun onConfirm(dialog: AskCloseFollowSystemDialog)
        fun onCancel(dialog: AskCloseFollowSystemDialog)
    }

    /**
     * Supplies empty onShow and onDismiss so implementers only write onConfirm and onCancel.
     */
    abstract class ListenerAdapter : Listener, EasyDialog.EasyDialogListener {
        override fun onShow() {}
        override fun onDismiss() {}
    }

    init {
        binding.tvTitle.text = if (isDayMode) "切换日间模式" else "切换夜间模式"
        binding.btnConfirm.setOnClickListener {
            // The listener runs before the click is tracked; a null listener makes the button do
            // nothing beyond tracking.
            listener?.onConfirm(this)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        binding.btnCancel.setOnClickListener {
            listener?.onCancel(this)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    companion object {
        @JvmStatic
        fun showDialog(activity: Activity) {
            AskCloseFollowSystemDialog(
                activity,
                SettingsUtils.isDayMode(),
                ShowDialogListener(activity),
            ).show()
        }
    }
}
