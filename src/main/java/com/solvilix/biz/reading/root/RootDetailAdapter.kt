/*
 * Supplies view holders for a two-type list built on BaseAdapter2: view type 1 inflates the header
 * layout into a HeaderViewHolder, view type 2 inflates the vocab layout into a VocabViewHolder,
 * and any other type throws IllegalArgumentException. ItemListener extends the base listener with
 * callbacks for playing audio, tapping a word and opening a link, and the generic parameter makes
 * it this adapter's listener type.
 */
package com.solvilix.biz.reading.root

import adapter.BaseAdapter2
import adapter.BaseRecyclerAdapter
import adapter.BaseViewHolder
import adapter.ListItem
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import com.solvilix.biz.common.constant.AudioType
import com.solvilix.biz.reading.R
import viewholder.HeaderViewHolder
import viewholder.VocabViewHolder

class RootDetailAdapter(context: Context) : BaseAdapter2<RootDetailAdapter.ItemListener>(context) {
    interface ItemListener : BaseRecyclerAdapter.ItemListener {
        fun onPlayAudio(view: ImageView, audioUrl: String?, relatedWords: List<String>?, audioType: AudioType)

        fun onWordClick(position: Int, word: String)

        fun onLinkClick(position: Int, url: String, title: String)
    }

    /**
     * Each layout is inflated with attachToRoot false, so parent supplies the layout params but
     * the view is not added to it; the list attaches the returned holder's view later.
     */
    override fun onCreateViewHolder(
        layoutInflater: LayoutInflater,
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder<out ListItem, out BaseRecyclerAdapter.ItemListener> {
        val viewHolder: BaseViewHolder<out ListItem, out BaseRecyclerAdapter.ItemListener>
        when (viewType) {
            ITEM_TYPE_HEADER -> {
                val view = layoutInflater.inflate(R.layout.biz_reading_root_detail_page_layout_header, parent, false)
                viewHolder = HeaderViewHolder(view)
            }
            ITEM_TYPE_VOCAB -> {
                val view = layoutInflater.inflate(R.layout.biz_reading_root_detail_page_layout_vocab, parent, false)
                viewHolder = VocabViewHolder(view)
            }
            else -> throw IllegalArgumentException("Unknown type:$viewType")
        }
        return viewHolder
    }

    companion object {
        private const val ITEM_TYPE_HEADER = 1
        private const val ITEM_TYPE_VOCAB = 2
    }
}
