/*
 * Shows a transparent, non-cancelable dialog in one of three variants chosen by business type: a
 * praise guide, a newcomer gift, or a custom popup whose background and button images come from
 * the dialog data. onCreate picks the layout. setupViews then styles the window and loads any
 * images, and bindClickListeners wires that variant's buttons to their handlers. Each handler
 * records an analytics event, may open the app store or an in-app web page, dismisses the dialog
 * and reports the tap to the auto-tracker. show() stores a per-user flag for the type through
 * markShown.
 */
package com.solvilix.codetime.biz.customdialog

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import app.analytics.EventTracker
import com.bumptech.glide.Glide
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.solvilix.biz.common.BizActivity
import com.solvilix.biz.common.glide.ImageLoader
import com.solvilix.biz.web.WebPageBuilder
import com.solvilix.biz.web.handler.DefaultWebViewListener
import com.solvilix.codetime.R
import com.solvilix.codetime.biz.commondialog.api.CodetimeCommonDialogApi

class CodetimeCustomDialog(
    private val mActivity: BizActivity,
    private val mDialogData: CodetimeCommonDialogApi.CommonDialog,
    private val mBusinessType: String
) : Dialog(mActivity, R.style.TransparentDialog) {

    /**
     * Glide request manager built from the dialog's context on first use; only the custom variant
     * loads images through it.
     */
    private val requestManager by lazy {
        Glide.with(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Any type other than the two literal strings, an empty one included, gets the custom
        // layout, and the later branches use the same two-string test.
        when {
            mBusinessType == "praise_guide" -> {
                setContentView(R.layout.trans_dialog_codetime_praise_guide)
            }
            mBusinessType == "free_newcomer_gift" -> {
                setContentView(R.layout.trans_dialog_codetime_newcomer_gift)
            }
            else -> {
                setContentView(R.layout.trans_dialog_codetime_custom)
            }
        }

        // Both steps look up views, so they must run after setContentView has inflated the layout.
        setupViews()
        bindClickListeners()
    }

    private fun setupViews() {
        window?.setBackgroundDrawableResource(R.color.transparent)
        // Back presses and outside touches do not close the dialog; only the click handlers'
        // dismiss calls do.
        setCancelable(false)

        if (mBusinessType != "praise_guide" && mBusinessType != "free_newcomer_gift") {
            // The background starts from a transparent placeholder with no animation, while the
            // button image loads with default options.
            ImageLoader.with(requestManager).load(mDialogData.appBgImgUrl)
                .placeholder(R.drawable.transparent_img).animate(false)
                .into(findViewById<ImageView>(R.id.link_bg_iv)).start()
            ImageLoader.with(requestManager).load(mDialogData.appBtnImgUrl)
                .into(findViewById<ImageView>(R.id.link_iv)).start()
        }
    }

    override fun show() {
        super.show()
        // Only the custom type logs an impression; every type sets its shown flag, which the
        // chain node reads through isShown.
        if (mBusinessType != "praise_guide" && mBusinessType != "free_newcomer_gift") {
            EventTracker.trackIndexCustomPopUpView(mDialogData.name)
        }
        markShown(mActivity, mBusinessType)
    }

    /**
     * findViewById calls here assume the chosen layout contains these ids, so each branch must
     * match the layout picked in onCreate.
     */
    private fun bindClickListeners() {
        if (mBusinessType == "praise_guide") {
            findViewById<ImageView>(R.id.transparent_iv).setOnClickListener {
                onPraiseCloseClick(it)
            }
            findViewById<TextView>(R.id.praise_to_grade_tv).setOnClickListener {
                onPraiseCommentClick(it)
            }
            findViewById<TextView>(R.id.praise_to_feedback_tv).setOnClickListener {
                onPraiseFeedbackClick(it)
            }
        } else if (mBusinessType == "free_newcomer_gift") {
            findViewById<ImageView>(R.id.transparent_iv).setOnClickListener {
                onNewcomerCloseClick(it)
            }
            findViewById<TextView>(R.id.newcomer_gift_tv).setOnClickListener {
                onNewcomerGiftClick(it)
            }
        } else {
            findViewById<ImageView>(R.id.transparent_iv).setOnClickListener {
                onDefaultCloseClick(it)
            }
            findViewById<ImageView>(R.id.link_iv).setOnClickListener {
                onDefaultLinkClick(it)
            }
        }
    }

    @SensorsDataInstrumented
    private fun onPraiseCloseClick(view: View) {
        EventTracker.trackAppCommentPopUp(mDialogData.name, "close")
        dismiss()
        // Each handler reports to the auto-tracker last, after its own event and the dismissal.
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    @SensorsDataInstrumented
    private fun onPraiseCommentClick(view: View) {
        // If no activity can handle the store URI, startActivity throws and a toast appears
        // instead; the event and dismissal below run in both cases.
        try {
            val uri = Uri.parse("market://details?id=${mActivity.packageName}")
            mActivity.startActivity(Intent(Intent.ACTION_VIEW, uri))
        } catch (e: Exception) {
            Toast.makeText(mActivity, "抱歉！本地没有安装应用商店，无法评价", Toast.LENGTH_SHORT).show()
        }
        EventTracker.trackAppCommentPopUp(mDialogData.name, "comment")
        dismiss()
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    @SensorsDataInstrumented
    private fun onPraiseFeedbackClick(view: View) {
        openWebPage("https://web.app.example/codetime/app/feedback")
        EventTracker.trackAppCommentPopUp(mDialogData.name, "feedback")
        dismiss()
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    @SensorsDataInstrumented
    private fun onNewcomerCloseClick(view: View) {
        EventTracker.trackNewUserGiftPopUp(mDialogData.name, "close")
        dismiss()
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    @SensorsDataInstrumented
    private fun onNewcomerGiftClick(view: View) {
        openWebPage("https://web.app.example/codetime/app/redirect-wxmp-newer-gift")
        EventTracker.trackNewUserGiftPopUp(mDialogData.name, "get")
        dismiss()
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    @SensorsDataInstrumented
    private fun onDefaultCloseClick(view: View) {
        dismiss()
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    @SensorsDataInstrumented
    private fun onDefaultLinkClick(view: View) {
        // With an empty link the tap is still tracked, but nothing opens and the dialog stays
        // open.
        if (mDialogData.link.isNotEmpty()) {
            openWebPage(mDialogData.link)
            dismiss()
        }
        EventTracker.trackIndexCustomPopUpClick(mDialogData.name)
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    /**
     * Starts the web page from the host activity rather than the dialog's context, with
     * DefaultWebViewListener attached to the page.
     */
    private fun openWebPage(url: String) {
        mActivity.startActivity(
            WebPageBuilder(mActivity)
                .url(url)
                .webViewListener(DefaultWebViewListener::class.java)
                .build()
        )
    }
}
