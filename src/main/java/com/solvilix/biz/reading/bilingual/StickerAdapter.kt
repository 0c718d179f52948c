/*
 * Shows sticker images in a RecyclerView list and tracks one selected position, where -1 means
 * none. Clicks do not change the selection themselves; they only report the intended new position
 * and the previous one to the listener. The highlight moves only when setSelectedPosition or
 * selectStickerById is called.
 */
package com.solvilix.biz.reading.bilingual

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import adapter.BaseRecyclerAdapter
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.solvilix.biz.reading.image.ImageLoader
import com.solvilix.biz.reading.model.api.Sticker
import res.LayoutRes2

class StickerAdapter(context: Context) :
    BaseRecyclerAdapter<StickerAdapter.ViewHolder, StickerAdapter.OnStickerSelectListener, Sticker>(context) {

    private val imageLoader: ImageLoader = ImageLoader(context)
    private var selectedPosition: Int = -1

    @SuppressLint("NotifyDataSetChanged")
    fun setSelectedPosition(position: Int) {
        this.selectedPosition = position
        // Rebinds every item, since both the old and the new selected rows need their selected
        // state redrawn.
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        getItem(position)?.let { sticker ->
            ((holder.itemView as ImageView).let { iv ->
                imageLoader.load(sticker.imageUrl).radius(8).into(iv)
                iv
            }).isSelected = selectedPosition == position
            holder.itemView.setOnClickListener {
                onItemClick(position, sticker, it)
            }
        }
    }

    @SensorsDataInstrumented
    private fun onItemClick(position: Int, item: Sticker, view: View) {
        // Tapping the sticker that is already selected reports position -1 and a null sticker,
        // which is a deselect. Any other tap reports the tapped position and item along with the
        // previous selection.
        if (selectedPosition == position) {
            getListener()?.onStickerSelected(-1, selectedPosition, null)
        } else {
            getListener()?.onStickerSelected(position, selectedPosition, item)
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            inflater.inflate(LayoutRes2.biz_reading_item_translate_sticker, parent, false)
        )
    }

    fun getSelectedPosition(): Int {
        return selectedPosition
    }

    fun selectStickerById(id: String?) {
        if (TextUtils.isEmpty(id))
            setSelectedPosition(-1)
        else {
            // Selects the first sticker whose id matches; if none matches, the current selection
            // is left as it was.
            for (i in 0 until itemCount) {
                getItem(i)?.let {
                    if (TextUtils.equals(id, it.id)) {
                        setSelectedPosition(i)
                        return
                    }
                }
            }
        }
    }

    inner class ViewHolder(itemView: View) :
        BaseRecyclerAdapter.BaseViewHolder<OnStickerSelectListener>(itemView)

    interface OnStickerSelectListener : BaseRecyclerAdapter.ItemListener {

        fun onStickerSelected(position: Int, previousPosition: Int, sticker: Sticker?)
    }

    companion object
}
