/*
 * Binds a list of UserRightsData to rows that show an icon and a title. Rows that are not
 * highlighted are dimmed.
 */
package com.solvilix.biz.reading.utils

import adapter.BaseRecyclerAdapter
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.solvilix.biz.reading.R

internal class UserRightsAdapter(context: Context) :
    BaseRecyclerAdapter<UserRightsAdapter.UserRightsViewHolder, Any?, UserRightsData>(context) {

    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup,
        viewType: Int,
    ): UserRightsViewHolder {
        val view = inflater.inflate(R.layout.biz_reading_user_rights_layout_dialog_item, parent, false)
        return UserRightsViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: UserRightsViewHolder, position: Int) {
        val item = getItem(position)
        if (item != null) {
            viewHolder.icon.setImageResource(item.icon)
            viewHolder.label.setText(item.title)
            // Only highlight == true gives full opacity. False or null renders at 25%, so an item
            // left at its default is dimmed.
            viewHolder.itemView.alpha = if (item.highlight == true) 1.0f else 0.25f
        }
    }

    /**
     * Holds the icon and label views found in the row layout, so binding only sets their contents.
     */
    internal class UserRightsViewHolder(itemView: View) : BaseRecyclerAdapter.BaseViewHolder<Any?>(itemView) {
        val icon: ImageView = findViewById(R.id.rights_iv_icon)
        val label: TextView = findViewById(R.id.rights_tv_name)
    }
}
