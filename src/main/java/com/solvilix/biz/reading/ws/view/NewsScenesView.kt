/*
 * Shows a word's news example sentences as a timeline of rows inside rootView, showing only the
 * first three until the toggle is activated. showDetail keeps the detail, clears the container and
 * re-adds one cached row binding per shown example. bindScene fills each row with a date,
 * highlighted text, a source label and a SourceClickListener. Clicking the toggle flips its
 * activated state and calls showDetail again with the kept detail. setPanelBackground is separate
 * and only replaces the panel's rounded background.
 */
package com.solvilix.biz.reading.ws.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.solvilix.api.vocabularybook.model.Source
import com.solvilix.api.vocabularybook.model.VocabularyDetailRes
import com.solvilix.biz.reading.databinding.BizReadingLayoutWsNewsScenesViewBinding
import com.solvilix.biz.reading.utils.FontUtil
import com.solvilix.biz.reading.utils.ReadingDrawableUtil
import com.solvilix.biz.reading.utils.TextStyleUtil
import com.solvilix.biz.reading.utils.TimeFormatter
import com.solvilix.biz.reading.utils.UtcDateFormatter
import res.R

/**
 * rootView must contain views with ids label, collins_def_more and layout_scenes_container; a
 * missing one makes findViewById return null, which fails the non-null property checks when the
 * object is built.
 */
class NewsScenesView(val rootView: View): View.OnClickListener {

    /**
     * Kept so a toggle click can re-render the same data without the caller.
     */
    private var vocabularyDetail: VocabularyDetailRes? = null
    private val labelView: TextView = rootView.findViewById(R.id.label)
    private val expandToggle: TextView = rootView.findViewById(R.id.collins_def_more)
    private val scenesContainer :LinearLayout = rootView.findViewById(R.id.layout_scenes_container)

    internal val context: Context = rootView.context
    private val itemMarginPx = context.resources.getDimensionPixelOffset(R.dimen.margin10)
    private val inflater = LayoutInflater.from(context)
    /**
     * Row bindings indexed by example position; the list only grows, so rows inflated once are
     * reused by later calls.
     */
    private val itemBindings = ArrayList<BizReadingLayoutWsNewsScenesViewBinding>()
    private val mTypeFace: Typeface by lazy { FontUtil.getTypeface(context, FontUtil.FONT_REGULAR) }
    private val mTypeFaceBold: Typeface by lazy { FontUtil.getTypeface(context, FontUtil.FONT_BOLD) }
    private val highlightColor = ContextCompat.getColor(context, R.color.biz_reading_color_ffffff_1f1f1f)
    private val textColor = ContextCompat.getColor(context, R.color.biz_reading_color_222222)

    init {
        expandToggle.setOnClickListener(this)
    }
    @SuppressLint("InflateParams")
    fun showDetail(detail: VocabularyDetailRes?) {
        vocabularyDetail = detail
        // Null or empty hides the whole panel; the stored detail is still replaced first.
        if (detail == null || detail.objects.isEmpty()) {
            rootView.setVisibility(View.GONE)
            return
        }
        val objects = detail.objects
        expandToggle.setVisibility(if (objects.size > 3) View.VISIBLE else View.GONE)

        // Cleared first because the cached row roots are re-added below, and adding a view that
        // still has a parent throws.
        scenesContainer.removeAllViews()
        rootView.setVisibility(View.VISIBLE)

        objects.forEachIndexed { index, example ->
            // 收起状态下只显示前三条
            if (index > 2 && !expandToggle.isActivated()) {
                // This is a non-local return from the inline forEachIndexed, so it ends
                // showDetail; with five examples collapsed, indices 0 to 2 are added and index 3
                // stops the loop.
                return
            }
            // Inflates only positions not yet cached, e.g. expanding from three to five rows
            // inflates two.
            if (itemBindings.size <= index) {
                val view = inflater.inflate(R.layout.biz_reading_layout_ws_news_scenes_view, null)
                val binding = BizReadingLayoutWsNewsScenesViewBinding.bind(view)
                binding.tvExampleEn.setTypeface(mTypeFace)
                itemBindings.add(binding)
            }

            // Measured against the whole list, not the shown rows, so when collapsed with more
            // than three examples no shown row counts as last.
            val isLast = index == objects.lastIndex
            bindScene(index, example, itemBindings[index], isLast)
            val params = ViewGroup.MarginLayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT)
            scenesContainer.addView(itemBindings[index].root, params)
        }
    }

    private fun bindScene(position: Int,example:Source,binding: BizReadingLayoutWsNewsScenesViewBinding,isLast: Boolean){
        val viewCircle = binding.viewCircle
        val verticalLine = binding.verticalLine
        val wsTvScenesTime = binding.wsTvScenesTime
        val tvExampleEn = binding.tvExampleEn
        val tvSource = binding.tvSource
        val iconRight = binding.iconRight

        //第一行与最后一行的划线调整
        if(0 == position){
            // The first row's line is re-anchored to start below the circle; -1 clears the old top
            // constraint so the two don't conflict.
            val layoutParams = verticalLine.getLayoutParams() as ConstraintLayout.LayoutParams
            layoutParams.topToBottom = viewCircle.getId()
            layoutParams.topToTop = -1
            verticalLine.setLayoutParams(layoutParams)
        }else if(isLast){
            // The last row's line ends above the circle instead of at the row bottom.
            val layoutParams = verticalLine.getLayoutParams() as ConstraintLayout.LayoutParams
            layoutParams.bottomToTop = viewCircle.getId()
            layoutParams.bottomToBottom = -1
            verticalLine.setLayoutParams(layoutParams)
        }
        //点击新闻事件
        val listener: View.OnClickListener = SourceClickListener(example, this)
        // Source text and arrow icon share one listener, so both navigate.
        tvSource.setOnClickListener(listener)
        iconRight.setOnClickListener(listener)
        //时间转换
        val isoTime: String = example.updatedAt
        val dateString = TimeFormatter.formatDateString(UtcDateFormatter.formatUtcTime(isoTime))
        wsTvScenesTime.setText(dateString)

        tvExampleEn.setText(TextStyleUtil.highlightText(example.sourceContent, highlightColor, textColor, 0, mTypeFaceBold, true))

        //设置来源
        if (example.businessId == 1) {
            // businessId 1 wraps the source name in 《》, giving 来源｜《Name》; any other id shows the
            // bare name.
            tvSource.setText(TextStyleUtil.styledText(context, "来源｜《" + example.sourceName + "》", null))
        } else {
            tvSource.setText(TextStyleUtil.styledText(context, "来源｜" + example.sourceName, null))
        }
    }

    @SensorsDataInstrumented
    override fun onClick(view: View?) {
        if (view === expandToggle) {
            // Activated state is the expanded flag; the label swaps and showDetail re-renders
            // three rows or all of them.
            expandToggle.setActivated(!expandToggle.isActivated)
            expandToggle.setText(if (expandToggle.isActivated) context.getString(R.string.biz_reading_pack_up) else context.getString(R.string.biz_reading_expand_all))
            showDetail(vocabularyDetail)
        }
        // Tracking runs for every click, including ones on other views.
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    class PanelBackground {
        private var background: Drawable? = null

        fun getBackground(): Drawable? {
            return background
        }

        fun setBackground(background: Drawable?) {
            this.background = background
        }
    }

    fun setPanelBackground(background: PanelBackground?) {
        // Null leaves the current background unchanged.
        if (background == null) {
            return
        }

        val radius = context.getResources().getDimension(R.dimen.width4)
        // Same radius on all four corners, taken from the width4 dimension.
        val drawable = ReadingDrawableUtil.getCornerDrawable("key_example_panel", background.getBackground(),
                radius, radius, radius, radius)
        rootView.setBackground(drawable)
    }

}
