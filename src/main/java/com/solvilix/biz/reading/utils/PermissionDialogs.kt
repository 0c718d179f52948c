/*
 * Decides whether a permission result or an HTTP 403 error should block the user and, if so, shows
 * one of several dialogs explaining why. The two public entry points, handleError and
 * handlePermission, return true once they have routed to a dialog, so the caller can stop its own
 * flow. This holds even when the dialog is then skipped because the Activity is finishing. Both
 * send UserPermission objects through showForbidden, which picks the dialog by checking flags in a
 * fixed order. Every button click is reported through SensorsDataAutoTrackHelper.
 */
package com.solvilix.biz.reading.utils

import android.app.Activity
import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.solvilix.biz.reading.R
import com.solvilix.biz.reading.cview.EasyDialog
import com.solvilix.biz.reading.model.api.UgcPermission
import com.solvilix.biz.reading.model.api.UserPermission
import com.solvilix.biz.web.WebPageBuilder
import com.solvilix.biz.web.handler.DefaultWebViewListener
import app.view.DialogFactory
import errors.ErrorParser
import urls.ServerUrls

class PermissionDialogs {

    companion object PermissionChecker {

        /**
         * Returns true only when the status code from ErrorParser is 403 and the error body parses
         * into a UserPermission. Any other status, or a 403 that ErrorParser cannot turn into a
         * UserPermission, returns false and leaves the error to the caller.
         */
        @JvmStatic
        fun handleError(context: Context, exception: Throwable?): Boolean {
            val statusCode = ErrorParser.getStatusCode(exception)
            if (statusCode == 403) {
                val forbidden = ErrorParser.parse(exception, UserPermission::class.java)
                if (forbidden != null) {
                    showForbidden(context, forbidden)
                    return true
                }
            }
            return false
        }

        /**
         * Checks in a fixed priority: isCasForbidden on the user first, then isWForbidden on the
         * UGC permission, then the general isForbidden. The first match shows its dialog and
         * returns true. A null argument only skips its own checks, so with both null or no flag
         * set the result is false.
         */
        @JvmStatic
        fun handlePermission(
            context: Context,
            userPermission: UserPermission?,
            ugcPermission: UgcPermission?,
        ): Boolean {
            if (userPermission != null && userPermission.isCasForbidden) {
                showForbidden(context, userPermission)
                return true
            }
            if (ugcPermission != null && ugcPermission.isWForbidden) {
                showWarningDialog(context, ugcPermission.msg)
                return true
            }
            if (userPermission != null && userPermission.isForbidden) {
                showForbidden(context, userPermission)
                return true
            }
            return false
        }

        /**
         * Chooses the dialog by the first false flag in the order ugcPermission, casPermission,
         * boundPhone. For example, ugcPermission true and casPermission false shows the
         * UGC-forbidden dialog. With all three true it falls back to the warning dialog.
         */
        private fun showForbidden(context: Context, forbidden: UserPermission) {
            if (!forbidden.ugcPermission) {
                showMessageDialog(context, forbidden.msg)
            } else if (!forbidden.casPermission) {
                showUgcForbiddenDialog(context, forbidden.msg)
            } else if (!forbidden.boundPhone) {
                showBindPhoneDialog(context, forbidden.msg)
            } else {
                showWarningDialog(context, forbidden.msg)
            }
        }

        private fun showMessageDialog(context: Context, message: String) {
            // A finishing Activity gets no dialog; other Context types are not checked.
            if (context is Activity && context.isFinishing) {
                return
            }
            DialogFactory.createDialog(context)
                .setMessage(message)
                .setPositiveButton("我知道了") { dialog, which ->
                    dialog.dismiss()
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which)
                }
                .show()
        }

        private fun showBindPhoneDialog(context: Context, message: String) {
            if (context is Activity && context.isFinishing) {
                return
            }
            // The positive button starts the phone-binding web page, but unlike the cancel button
            // it does not call dismiss itself.
            DialogFactory.createDialog(context)
                .setMessage(message)
                .setPositiveButton("绑定手机") { dialog, which ->
                    context.startActivity(
                        WebPageBuilder(context)
                            .url("https://web.reading.example/web/account/settings/set-phone?close_on_next=true")
                            .webViewListener(DefaultWebViewListener::class.java)
                            .build()
                    )
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which)
                }
                .setNegativeButton("取消") { dialog, which ->
                    dialog.dismiss()
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which)
                }
                .show()
        }

        private fun showUgcForbiddenDialog(context: Context, reason: String) {
            if (context is Activity && context.isFinishing) {
                return
            }
            // Uses a custom EasyDialog layout rather than DialogFactory, sized to the width135
            // dimension with wrap-content height.
            val width = context.resources.getDimensionPixelSize(R.dimen.width135)
            val dialog = EasyDialog.Builder(context)
                .layout(R.layout.biz_reading_dialog_forbid_ugc)
                .width(width)
                .height(ViewGroup.LayoutParams.WRAP_CONTENT)
                .cancelable(true)
                .outsideCancelable(true)
                .create()
            dialog.getViewById<TextView>(R.id.forbid_dialog_tv_reason).text = reason
            val protocolView = dialog.getViewById<TextView>(R.id.forbid_dialog_tv_protocol)
            val text = context.resources.getString(R.string.biz_reading_ugc_permission_protocol)
            // Colours the protocol text from index 6 to the end and leaves the first six
            // characters in the default colour. The string resource must be at least six
            // characters long, or setSpan throws.
            val styledText = SpannableString(text)
            styledText.setSpan(
                ForegroundColorSpan(
                    ContextCompat.getColor(context, R.color.biz_reading_color_4a90e2),
                ),
                6,
                styledText.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
            )
            protocolView.text = styledText
            // Tapping the protocol line opens the UGC protocol URL from ServerUrls in a web page
            // while the dialog stays open.
            protocolView.setOnClickListener { view ->
                context.startActivity(
                    WebPageBuilder(context)
                        .webViewListener(DefaultWebViewListener::class.java)
                        .url(ServerUrls.getUgcProtocolUrl())
                        .build()
                )
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
            // Only the confirm button calls dismiss here; back press and outside taps are enabled
            // by the two cancel flags on the builder.
            dialog.setClickListener(R.id.forbid_dialog_btn) { view ->
                dialog.dismiss()
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
            dialog.show()
        }

        /**
         * Builds the same single-button dialog as showMessageDialog. It serves the isWForbidden
         * case and the user whose three flags all pass.
         */
        private fun showWarningDialog(context: Context, message: String) {
            if (context is Activity && context.isFinishing) {
                return
            }
            DialogFactory.createDialog(context)
                .setMessage(message)
                .setPositiveButton("我知道了") { dialog, which ->
                    dialog.dismiss()
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which)
                }
                .show()
        }
    }
}
