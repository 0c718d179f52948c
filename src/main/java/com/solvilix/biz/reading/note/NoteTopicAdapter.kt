/*
 * Feeds the horizontal topic list. It keeps UGCTopic items in the base adapter's list and shows
 * each one as "#" followed by its display title. setItems replaces the contents in place and
 * redraws every row. Item clicks go through the base adapter's listener, which NoteInputHelper
 * sets.
 */
package com.solvilix.biz.reading.note

import adapter.BaseRecyclerAdapter
import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.solvilix.biz.reading.model.api.UGCTopic
import res.IdRes2
import res.LayoutRes2

class NoteTopicAdapter(context: Context) : BaseRecyclerAdapter<NoteTopicAdapter.TopicViewHolder, BaseRecyclerAdapter.ItemListener, UGCTopic>(context) {

    @SuppressLint("NotifyDataSetChanged")
    override fun setItems(topics: List<UGCTopic>?) {
        // The base list is refilled in place rather than swapped, and null input leaves it empty,
        // so itemCount becomes 0.
        val list = getItems()
        list.clear()
        if (topics != null) list.addAll(topics)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(layoutInflater: LayoutInflater, parent: ViewGroup, viewType: Int): TopicViewHolder {
        val view = layoutInflater.inflate(LayoutRes2.biz_reading_item_article_note_tag, parent, false)
        return TopicViewHolder(view)
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: TopicViewHolder, position: Int) {
        // A position with no item binds nothing, so a recycled row keeps its earlier text.
        val topic = getItem(position) ?: return
        // For example, a topic titled "Travel" shows as "#Travel".
        holder.tagNameView.text = "#" + topic.displayTitle
    }

    class TopicViewHolder(itemView: View) : BaseRecyclerAdapter.BaseViewHolder<BaseRecyclerAdapter.ItemListener>(itemView) {
        /**
         * The text view is found once per holder and then reused on every bind.
         */
        val tagNameView: TextView = findViewById(IdRes2.tv_tag_name) as TextView
    }
}
