/*
 * Bottom dialog that lists candidate new words from PreviewData in a RecyclerView, lets the user
 * toggle each word, and reports close, commit and "not show" taps through a Listener.
 * selectedCount starts from the selected flags and is kept in step with each tap; it drives the
 * commit button's label and enabled state. Header views (coverage tip, optional label, guide
 * image, "not show" button) are filled once in init from PreviewData and are not updated
 * afterwards.
 */
package com.solvilix.biz.reading.book.dialog

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import adapter.BaseRecyclerAdapter
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.solvilix.biz.reading.cview.EasyDialog
import com.solvilix.biz.reading.databinding.BizReadingDialogPreviewNewWordsBinding
import com.solvilix.biz.reading.databinding.BizReadingItemPreviewNewWordBinding
import com.solvilix.biz.reading.extensions.dp
import com.solvilix.biz.reading.extensions.px
import analytics.Analytics
import res.LayoutRes2

/**
 * 预先醒目标记新词
 */
class PreviewNewWordsDialog(
    mActivity: Activity,
    private val data: PreviewData,
    private var listener: Listener?
) : EasyDialog(
    EasyDialog.Builder(mActivity)
        .layout(LayoutRes2.biz_reading_dialog_preview_new_words)
        .gravity(Gravity.BOTTOM)
        .dimAmount(0f)
        .width(-1)
        .height(-1)
        .cancelable(false)
        .outsideCancelable(false)
) {
    private val activity = mActivity

    private val binding = BizReadingDialogPreviewNewWordsBinding.bind(contentView())
    /**
     * The count starts from the selected flags in words; each tap only moves
     * it by one from there.
     */
    private var selectedCount: Int = data.words.count { it.selected }
    /**
     * Created on first use in init. A tap flips the tapped item's selected flag, moves
     * selectedCount by one, refreshes the commit button and notifies only that row.
     */
    private val wordAdapter: WordAdapter by lazy {
        WordAdapter(activity).apply {
            setOnItemClickListener { position ->
                getItems()[position].apply {
                    selected = !selected
                    selectedCount += if (selected) 1 else -1
                    binding.btnCommit.text = "在文中一键高亮($selectedCount)"
                    // Disabled at zero; for example, deselecting the only selected word takes the
                    // count from 1 to 0 and turns the button off.
                    binding.btnCommit.isEnabled = selectedCount != 0
                    // The payload marks this as a partial change of the single row rather than a
                    // full rebind of the list.
                    notifyItemChanged(position, position.toString())
                }
            }
        }
    }

    /**
     * onClose and onCommit receive the same PreviewData the dialog was built with.
     */
    interface Listener : EasyDialog.EasyDialogListener {
        fun onClose(dialog: PreviewNewWordsDialog, data: PreviewData)
        fun onCommit(dialog: PreviewNewWordsDialog, data: PreviewData)
        fun onNotShow(dialog: PreviewNewWordsDialog)
    }

    /**
     * Defaults onNotShow and onDismiss to no-ops, so subclasses need not handle them.
     */
    abstract class ListenerAdapter : Listener, EasyDialog.EasyDialogListener {
        override fun onNotShow(dialog: PreviewNewWordsDialog) {}
        override fun onDismiss() {}
    }

    /**
     * totalCount feeds the coverage tip; label is an optional chip hidden when null or empty;
     * showGuide and showNotShowButton toggle the guide image and the "not show" button.
     */
    class PreviewData @JvmOverloads constructor(
        val totalCount: Int,
        val label: String?,
        val words: List<WordItem>,
        val showGuide: Boolean,
        val showNotShowButton: Boolean
    )

    /**
     * selected is mutable because the dialog toggles it in place on each tap.
     */
    class WordItem(val word: String, val vocabId: String, var selected: Boolean)

    init {
        binding.btnCommit.setOnClickListener {
            listener?.onCommit(this, data)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        binding.ivClose.setOnClickListener {
            listener?.onClose(this, data)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        /**
         * The label tap only reports an analytics event with the label's current text; it calls no
         * listener.
         */
        binding.tvLabel.root.setOnClickListener {
            Analytics.getInstance().trackLabelClick("生词预习弹窗", binding.tvLabel.root.text.toString())
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        binding.rvContent.apply {
            layoutManager = LinearLayoutManager(activity)
            adapter = wordAdapter
        }
        wordAdapter.setItems(data.words)
        /**
         * Adds 20dp of bottom space after the last row only; see SpacingDecoration.
         */
        binding.rvContent.addItemDecoration(SpacingDecoration(20.dp.px))
        binding.tvTip.text = "本文覆盖 ${data.totalCount} 词"
        binding.btnCommit.text = "在文中一键高亮($selectedCount)"
        /**
         * The if-expression sets the chip's visibility as a side effect and yields its text, null
         * when hidden.
         */
        binding.tvLabel.root.text = if (data.label.isNullOrEmpty()) {
            binding.tvLabel.root.visibility = View.GONE
            null
        } else {
            binding.tvLabel.root.visibility = View.VISIBLE
            data.label
        }
        binding.ivGuide.visibility = if (data.showGuide) View.VISIBLE else View.GONE
        binding.btnNotShowDialog.apply {
            visibility = if (data.showNotShowButton) View.VISIBLE else View.GONE
            setOnClickListener {
                listener?.onNotShow(this@PreviewNewWordsDialog)
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        }
        /**
         * Passes the same listener to EasyDialog so it also gets the base dialog callbacks.
         */
        setListener(listener)
    }

    private class WordAdapter(context: Context) :
        BaseRecyclerAdapter<WordViewHolder, BaseRecyclerAdapter.ItemListener, WordItem>(context) {

        override fun onCreateViewHolder(
            layoutInflater: LayoutInflater,
            viewGroup: ViewGroup,
            i: Int
        ): WordViewHolder {
            val binding = BizReadingItemPreviewNewWordBinding.inflate(
                layoutInflater, viewGroup, false
            )
            return WordViewHolder(binding)
        }

        override fun onBindViewHolder(holder: WordViewHolder, i: Int) {
            // A null item skips binding, leaving the row's previous content in place.
            getItem(i)?.run {
                holder.binding.root.apply {
                    isSelected = this@run.selected
                    text = word
                }
            }
        }
    }

    private class WordViewHolder(val binding: BizReadingItemPreviewNewWordBinding) :
        BaseRecyclerAdapter.BaseViewHolder<BaseRecyclerAdapter.ItemListener>(binding.root)

    private class SpacingDecoration(private val bottomSpacing: Int) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            super.getItemOffsets(outRect, view, parent, state)
            // A negative spacing leaves the offsets exactly as super set them.
            if(bottomSpacing < 0) return
            // 仅为最后一项留出底部间距
            val layoutPosition = parent.getChildLayoutPosition(view)
            val itemCount = state.itemCount
            // With 5 words, state.itemCount is 5, so only position 4 gets bottomSpacing and
            // positions 0 to 3 get 0.
            if(layoutPosition == itemCount - 1) {
                outRect.bottom = bottomSpacing
            } else {
                outRect.bottom = 0
            }
        }
    }

}
