/*
 * Shows one-time overlays on reading screens that walk the user through features tap by tap. Each
 * public method first asks GuideRecord whether its key is already recorded. It then builds an
 * EasyDialog sized to the window's visible frame, groups the guide images in a GuideBundle and
 * highlights one step at a time. A one-element IntArray holds the current step so the click
 * lambdas can change it, and each tap on layout_guide moves to the next highlight or dismisses the
 * dialog. The reading and sticker guides record their key only after showing. showWsGuide records
 * before showing and keeps the review tip aligned to a list item as the list draws.
 */
package com.solvilix.biz.reading.utils

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.solvilix.biz.reading.R
import com.solvilix.biz.reading.cview.EasyDialog

object ReadingGuideHelper {

    /**
     * 显示页面引导
     */
    fun showReadingGuide(
        activity: AppCompatActivity,
        hasWord: Boolean,
        wordLayout: View?,
        hasGuide: Boolean,
    ): Boolean {
        // Returns false without building anything once the reading-guide key is recorded.
        // Otherwise it returns true, even if the Activity is finishing and nothing is shown.
        if (GuideRecord.isShown(activity, "biz_reading_guide_")) {
            return false
        }
        // Steps are 1 word filter, 2 peruse tab, 3 search, 4 note plus confirm, then dismiss. The
        // step is held in an array so the click handler can update it.
        val step = intArrayOf(1)
        val rect = Rect()
        activity.window.decorView.getWindowVisibleDisplayFrame(rect)
        // Height follows the visible display frame; an empty frame falls back to MATCH_PARENT.
        val readingGuideDialog = EasyDialog.Builder(activity)
            .layout(R.layout.biz_reading_dialog_reading_guide)
            .width(ViewGroup.LayoutParams.MATCH_PARENT)
            .height(if (rect.height() > 0) rect.height() else ViewGroup.LayoutParams.MATCH_PARENT)
            .outsideCancelable(true)
            .cancelable(true)
            .dimAmount(0.6f)
            .gravity(Gravity.BOTTOM)
            .marginBottom(0)
            .create()
        val ivBlankGuide = readingGuideDialog.getViewById<ImageView>(R.id.iv_guide_word_filter)
        val ivPeruseGuide = readingGuideDialog.getViewById<ImageView>(R.id.iv_guide_peruse_tab)
        val ivSearchGuide = readingGuideDialog.getViewById<ImageView>(R.id.iv_guide_search)
        val ivNoteGuide = readingGuideDialog.getViewById<ImageView>(R.id.iv_guide_note)
        val ivConfirmGuide = readingGuideDialog.getViewById<ImageView>(R.id.iv_guide_confirm)
        // Without hasGuide the peruse-tab image is not passed to GuideBundle.
        val group = if (hasGuide) {
            GuideBundle(
                ivBlankGuide,
                ivPeruseGuide,
                ivSearchGuide,
                ivNoteGuide,
                ivConfirmGuide,
            )
        } else {
            GuideBundle(
                ivBlankGuide,
                ivSearchGuide,
                ivNoteGuide,
                ivConfirmGuide,
            )
        }
        // Picks the first step. It is the word filter when hasWord is set, otherwise the peruse
        // tab (step 2) when a word layout exists and hasGuide is set, otherwise search (step 3).
        // Reaching the peruse tab records its own key, which showStickerGuide checks later.
        if (hasWord) {
            group.highlight(ivBlankGuide)
        } else if (wordLayout != null && hasGuide) {
            step[0] = 2
            group.highlight(ivPeruseGuide)
            GuideRecord.markShown(activity, "biz_peruse_tab_guide_")
        } else {
            step[0] = 3
            group.highlight(ivSearchGuide)
        }
        // Puts the peruse-tab image just below the action bar plus the word layout's current
        // height. For example, a 56px bar and a 120px layout give a 176px top margin. A layout not
        // yet measured adds 0.
        wordLayout?.let {
            val layoutParams = ivPeruseGuide.layoutParams as? ViewGroup.MarginLayoutParams
            layoutParams?.let { params ->
                params.topMargin = getActionBarHeight(activity) + it.height
                val leftMargin = activity.resources.getDimension(R.dimen.margin10).toInt()
                params.marginStart = leftMargin
                params.leftMargin = leftMargin
            }
        }
        readingGuideDialog.setClickListener(R.id.layout_guide) { view ->
            onPeruseGuideClick(
                step,
                wordLayout,
                hasGuide,
                group,
                ivPeruseGuide,
                activity,
                ivSearchGuide,
                ivNoteGuide,
                ivConfirmGuide,
                readingGuideDialog,
                view,
            )
        }
        // Returns true without showing or recording, so the guide can still appear on a later
        // call.
        if (activity.isFinishing) {
            return true
        }
        readingGuideDialog.show()
        GuideRecord.markShown(activity, "biz_reading_guide_")
        return true
    }

    /**
     * 显示划重点引导
     */
    fun showStickerGuide(
        activity: AppCompatActivity,
        wordLayout: View?,
        ableAnchor: Boolean,
    ): Boolean {
        // Returns false at once if the sticker guide key is already recorded.
        if (GuideRecord.isShown(activity, "biz_mark_sticker_guide_")) {
            return false
        }
        val step = intArrayOf(1)
        val rect = Rect()
        activity.window.decorView.getWindowVisibleDisplayFrame(rect)
        val stickerGuideDialog = EasyDialog.Builder(activity)
            .layout(R.layout.biz_reading_dialog_sticker_guide)
            .width(ViewGroup.LayoutParams.MATCH_PARENT)
            .height(if (rect.height() > 0) rect.height() else ViewGroup.LayoutParams.MATCH_PARENT)
            .outsideCancelable(true)
            .cancelable(true)
            .dimAmount(0.6f)
            .gravity(Gravity.BOTTOM)
            .marginBottom(0)
            .create()
        val ivPeruseGuide = stickerGuideDialog.getViewById<ImageView>(R.id.iv_guide_peruse_tab)
        val ivStickerGuide = stickerGuideDialog.getViewById<ImageView>(R.id.iv_guide_sticker)
        val ivConfirmGuide = stickerGuideDialog.getViewById<ImageView>(R.id.iv_guide_confirm)
        val group = GuideBundle(
            ivPeruseGuide,
            ivStickerGuide,
            ivConfirmGuide,
        )
        group.prepare()
        // The peruse-tab page comes first only when a word layout exists, the reading guide has
        // not already shown that tab, and ableAnchor is true. Otherwise the step starts at 2 and
        // goes straight to sticker plus confirm. Unlike showReadingGuide, showing the tab here
        // does not record its key.
        if (wordLayout != null &&
            !GuideRecord.isShown(activity, "biz_peruse_tab_guide_") && ableAnchor) {
            val layoutParams = ivPeruseGuide.layoutParams as? ViewGroup.MarginLayoutParams
            layoutParams?.let { params ->
                params.topMargin = getActionBarHeight(activity) + wordLayout.height
                val leftMargin = activity.resources.getDimension(R.dimen.margin10).toInt()
                params.marginStart = leftMargin
                params.leftMargin = leftMargin
            }
            group.highlight(ivPeruseGuide)
        } else {
            step[0] += 1
            group.highlight(ivStickerGuide, ivConfirmGuide)
        }
        // Each tap adds one: from 1 it reaches 2 and shows the sticker page, and from 2 it reaches
        // 3 and dismisses. The overlay therefore has at most two pages.
        stickerGuideDialog.setClickListener(R.id.layout_guide) { view ->
            step[0] += 1
            if (step[0] == 2) {
                group.highlight(ivStickerGuide, ivConfirmGuide)
            } else {
                stickerGuideDialog.dismiss()
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
        if (activity.isFinishing) {
            return true
        }
        stickerGuideDialog.show()
        GuideRecord.markShown(activity, "biz_mark_sticker_guide_")
        return true
    }

    /**
     * Adds one to the step per tap and skips step 2 when there is no word layout or hasGuide is
     * false. Step 2 shows the peruse tab, 3 shows search, 4 shows note with confirm, and 5 or more
     * dismisses. For example, starting from 1 without a word layout, the first tap jumps to 3, the
     * next shows 4 and the next dismisses.
     */
    private fun onPeruseGuideClick(
        step: IntArray,
        wordLayout: View?,
        hasGuide: Boolean,
        group: GuideBundle,
        ivPeruseGuide: ImageView,
        activity: AppCompatActivity,
        ivSearchGuide: ImageView,
        ivNoteGuide: ImageView,
        ivConfirmGuide: ImageView,
        dialog: EasyDialog,
        view: View,
    ) {
        step[0] += 1
        // 没有精读标签时跳过该步骤
        if (step[0] == 2 && (wordLayout == null || !hasGuide)) {
            step[0] += 1
        }
        if (step[0] == 2) {
            group.highlight(ivPeruseGuide)
            // Recording here means the peruse tab counts as seen whether it was the first page or
            // reached by tapping.
            GuideRecord.markShown(activity, "biz_peruse_tab_guide_")
        } else if (step[0] == 3) {
            group.highlight(ivSearchGuide)
        } else if (step[0] == 4) {
            group.highlight(ivNoteGuide, ivConfirmGuide)
        } else {
            dialog.dismiss()
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    /**
     * Reads the theme's actionBarSize in pixels, or 0 when the theme does not define it. The
     * TypedArray is recycled after the read.
     */
    private fun getActionBarHeight(context: Context): Int {
        val typedArray = context.theme.obtainStyledAttributes(intArrayOf(android.R.attr.actionBarSize))
        val height = typedArray.getDimension(0, 0.0f).toInt()
        typedArray.recycle()
        return height
    }

    /**
     * 显示标签或复习引导
     */
    fun showWsGuide(
        activity: Activity,
        isRootLabel: Boolean,
        isWSTagGuide: Boolean,
        targetView: View,
    ): Boolean {
        // Only the key for the requested guide type is checked: a tag request looks at the tag
        // key, and a review request looks at the review key.
        val hasShowTagGuide = isWSTagGuide && GuideRecord.isShown(
            activity,
            "biz_ws_tag_guide_",
        )
        val hasShowReviewGuide = !isWSTagGuide && GuideRecord.isShown(
            activity,
            "biz_ws_review_guide_",
        )
        if (activity.isFinishing || hasShowTagGuide || hasShowReviewGuide) {
            return false
        }
        val rect = Rect()
        activity.window.decorView.getWindowVisibleDisplayFrame(rect)
        // Unlike the other guides this one turns off back and outside-tap cancelling, so the tap
        // on layout_guide is the way to close it.
        val wsGuideDialog = EasyDialog.Builder(activity)
            .layout(R.layout.biz_reading_dialog_ws_guide)
            .width(ViewGroup.LayoutParams.MATCH_PARENT)
            .height(if (rect.height() > 0) rect.height() else ViewGroup.LayoutParams.MATCH_PARENT)
            .outsideCancelable(false)
            .cancelable(false)
            .dimAmount(0.6f)
            .gravity(Gravity.BOTTOM)
            .marginBottom(0)
            .create()
        val ivTagGuide = wsGuideDialog.getViewById<ImageView>(R.id.iv_guide_tag)
        val ivReviewGuide = wsGuideDialog.getViewById<ImageView>(R.id.iv_guide_review)
        val group = GuideBundle(
            ivTagGuide,
            ivReviewGuide,
        )
        // The tag image depends on isRootLabel.
        ivTagGuide.setImageResource(
            if (isRootLabel) {
                R.drawable.biz_reading_guide_root
            } else {
                R.drawable.biz_reading_guide_exam
            },
        )
        group.prepare()
        var needRemoveRvLayoutListener = true
        if (isWSTagGuide) {
            group.highlight(ivTagGuide)
            GuideRecord.markShown(activity, "biz_ws_tag_guide_")
            wsGuideDialog.setClickListener(R.id.layout_guide) { view: View ->
                wsGuideDialog.dismiss()
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
        } else {
            // The listener goes on the nearest RecyclerView ancestor. If targetView is not inside
            // one, no listener is added and the review tip keeps its layout position.
            val rvParent = findRecyclerParent(targetView)
            val viewTreeObserver = rvParent?.viewTreeObserver
            // 每次绘制前把复习引导对齐到目标视图
            val preDrawListener = ViewTreeObserver.OnPreDrawListener {
                val contentView = wsGuideDialog.contentView()
                val contentLocation = getScreenLocation(contentView)
                val targetLocation = getScreenLocation(targetView)
                val tipWidth = activity.resources.getDimensionPixelOffset(R.dimen.width88)
                // Places the tip tipWidth pixels left of the target, in the dialog's coordinates.
                // For example, a target at 900, content at 0 and a width88 of 264px give an x of
                // 636. Returning true lets the draw go ahead.
                ivReviewGuide.x = (targetLocation[0] - tipWidth - contentLocation[0]).toFloat()
                true
            }
            viewTreeObserver?.addOnPreDrawListener(preDrawListener)
            group.highlight(ivReviewGuide)
            GuideRecord.markShown(activity, "biz_ws_review_guide_")
            wsGuideDialog.setClickListener(R.id.layout_guide) { view: View ->
                wsGuideDialog.dismiss()
                // The listener is removed both on tap and in onDismiss, so it stops once the
                // dialog closes by either path.
                viewTreeObserver?.removeOnPreDrawListener(preDrawListener)
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
            wsGuideDialog.setListener(object : EasyDialog.EasyDialogListener {
                override fun onShow() {}

                override fun onDismiss() {
                    viewTreeObserver?.removeOnPreDrawListener(preDrawListener)
                }
            })
            needRemoveRvLayoutListener = false
        }
        wsGuideDialog.show()
        // Returns true after showing the tag guide and false after showing the review guide. The
        // early exits for a finishing Activity or an already recorded guide also return false.
        return needRemoveRvLayoutListener
    }

    private fun getScreenLocation(view: View): IntArray {
        val result = IntArray(2)
        view.getLocationOnScreen(result)
        return result
    }

    /**
     * Walks up the ViewParent chain and returns the nearest RecyclerView ancestor, or null when
     * the root is reached without one.
     */
    private fun findRecyclerParent(view: View): View? {
        var parent = view.parent
        while (parent != null) {
            if (parent is RecyclerView) {
                return parent as View
            }
            parent = parent.parent
        }
        return null
    }
}
