/*
 * Shows a promotional popup whose background and button images come from a fetched CommonDialog
 * record. onCreate inflates the layout, loads both images through Glide and wires the close and
 * button clicks. show logs a view event and marks the record's id as shown, so isShown reports it
 * for this user afterwards. The button opens the record's link in a web page only when the link is
 * non-empty.
 */
package com.solvilix.codetime.biz.commondialog

import android.app.Dialog
import android.widget.ImageView
import app.analytics.EventTracker
import com.bumptech.glide.Glide
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.solvilix.biz.common.BizActivity
import com.solvilix.biz.common.glide.ImageLoader
import com.solvilix.biz.web.WebPageBuilder
import com.solvilix.biz.web.handler.DefaultWebViewListener
import com.solvilix.codetime.R
import com.solvilix.codetime.biz.commondialog.api.CodetimeCommonDialogApi

class CodetimeCommonDialog
(private val mActivity: BizActivity, private val mDialogData: CodetimeCommonDialogApi.CommonDialog) : Dialog(mActivity, R.style.SolvilixDialogThemeNoTitle) {

    // Created on the first image load, once the dialog already has a context.
    private val requestManager by lazy { Glide.with(context) }

    private fun openLink(link: String) {
        val intent = WebPageBuilder(mActivity)
                .url(link)
                .webViewListener(DefaultWebViewListener::class.java)
                .build()
        mActivity.startActivity(intent)
    }

    private fun setupViews() {
        window?.setBackgroundDrawableResource(R.color.codetime_transparent)
        // Back presses and outside taps do not close it; only the close image or a button tap with
        // a link does.
        this.setCancelable(false)

        ImageLoader.with(requestManager)
                .load(mDialogData.appBgImgUrl)
                .placeholder(R.drawable.codetime_img_pop_default)
                .skipMemoryCache(false)
                .into(findViewById<ImageView>(R.id.img_pop))
                .start()

        ImageLoader.with(requestManager)
                .load(mDialogData.appBtnImgUrl)
                .into(findViewById<ImageView>(R.id.img_btn))
                .start()

    }

    private fun bindClickListeners() {
        findViewById<ImageView>(R.id.img_close).setOnClickListener { v ->
            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }

        findViewById<ImageView>(R.id.img_btn).setOnClickListener { v ->
            // Only dialogs with a link open a page and close themselves
            if (mDialogData.link.isNotEmpty()) {
                openLink(mDialogData.link)
                dismiss()
            }
            // Tracked on every button click, even when the link is empty and the dialog stays
            // open.
            EventTracker.trackIndexNormalPopUpClick(mDialogData.name)

            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }

    }

    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.codetime_common_dialog)
        setupViews()
        bindClickListeners()
    }

    override fun show() {
        super.show()
        EventTracker.trackIndexNormalPopUpView(mDialogData.name)
        // Marked as soon as it is shown rather than on close, so it counts even if the user never
        // taps anything.
        markShown(mActivity, mDialogData.id)
    }
}
