/*
 * Holds the lazily created parts of a vocabulary-book bubble for an activity: its view binding, an
 * arrow drawable, its strings, two margins and the screen size. Each value is built on first
 * access and then reused.
 */
package com.solvilix.biz.reading.ws.view

import android.app.Activity
import android.graphics.drawable.Drawable
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import com.solvilix.biz.reading.databinding.BizReadingPopwindowWordRecordBinding
import res.R

/**
 * 获取生词本气泡
 */
class WordRecordPopup(private val activity: Activity, private val contentGroup: ViewGroup) {

    /**
     * An existing cl_bubble view in the window is reused; if binding it throws, a new bubble is
     * inflated against the decor view but not attached, so it only takes layout params from that
     * parent.
     */
    private val mBinding: BizReadingPopwindowWordRecordBinding by lazy{
        var binding: BizReadingPopwindowWordRecordBinding?
        try {
            binding = BizReadingPopwindowWordRecordBinding.bind((activity.window.decorView as ViewGroup).findViewById(R.id.cl_bubble))
        } catch (e: Exception) {
            binding = BizReadingPopwindowWordRecordBinding.inflate(activity.layoutInflater, activity.window.decorView as ViewGroup, false)
        }

        // Added to contentGroup only when it is not already a child of it.
        if (contentGroup.indexOfChild(binding!!.root) == -1) {
            contentGroup.addView(binding.root)
        }
        binding
    }
    private val mDismissTask: Runnable by lazy { Runnable { throw NullPointerException() } }
    private val mDrawableArrow: Drawable? by lazy {
        var drawable: Drawable? = ResourcesCompat.getDrawable(activity.resources, R.drawable.biz_reading_icon_words_record_arrow, null);
        if (drawable != null) {
            // Bounds are set to the drawable's minimum size so it has a size when drawn without
            // further measuring.
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        }
        drawable
    }
    private val mStringIForget: String by lazy{ activity.getString(R.string.biz_reading_me_forget) }
    private val mStringIsAdded: String by lazy { activity.getString(R.string.biz_reading_is_added) }
    private val mStringIsReAdded: String by lazy {  activity.getString(R.string.biz_reading_is_re_added) }
    private val mStringStudyAlready: String by lazy {  activity.getString(R.string.biz_reading_already_learn) }
    private val mStringVocabularyBook: String by lazy {  activity.getString(R.string.biz_reading_vocabulary_notebook) }
    private val margin2: Int by lazy { activity.resources.getDimension(R.dimen.margin1).toInt() }
    private val margin8: Int by lazy { activity.resources.getDimension(R.dimen.margin4).toInt() }
    /**
     * Screen size in pixels, read once on first use.
     */
    private val windowHeight: Int by lazy { activity.resources.getDisplayMetrics().heightPixels }
    private val windowWidth: Int by lazy { activity.resources.getDisplayMetrics().widthPixels }

}
