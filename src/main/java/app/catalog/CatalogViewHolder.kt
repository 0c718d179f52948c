/*
 * Binds one CatalogItem to a catalog row: finished icon, title, formatted length label, selection
 * state and a dimmed look for disabled items. The finished icon is shown only when showFinished
 * and finished are both true. Title taps forward catalogId, refId and enabled to the adapter
 * listener, if one is set.
 */
package app.catalog

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.solvilix.biz.reading.utils.CountFormatter
import com.solvilix.biz.reading.utils.ViewVisibilityUtils
import adapter.BaseViewHolder
import res.IdRes2
import catalog.CatalogAdapter
import catalog.CatalogItem

class CatalogViewHolder(itemView: View) : BaseViewHolder<CatalogItem, CatalogAdapter.Listener>(itemView) {

    private val itemRoot: View = findViewById(IdRes2.layout_item_root)
    private val finished: ImageView = findViewById(IdRes2.iv_catalog_finished)
    private val titleTextView: TextView = findViewById(IdRes2.tv_catalog_title)
    private val lenTextView: TextView = findViewById(IdRes2.tv_catalog_length)

    override fun bind(data: CatalogItem) {
        ViewVisibilityUtils.setVisible(
            finished,
            data.showFinished && data.finished,
            if (data.showFinished) View.INVISIBLE else View.GONE
        )
        ViewVisibilityUtils.setVisible(lenTextView, data.showLength && data.length > 0)
        titleTextView.text = data.title
        // The label joins the first two elements of CountFormatter's result and appends 词 when
        // countsWords is set, or 字 otherwise.
        val lengthArray = CountFormatter.format(data.length.toString())
        lenTextView.text =
            if (data.countsWords) "${lengthArray[0]}${lengthArray[1]}" + '词' else "${lengthArray[0]}${lengthArray[1]}" + '字'
        itemRoot.isSelected = data.selected
        // Disabled rows are drawn at half opacity but still respond to taps. The listener receives
        // enabled and decides what to do.
        titleTextView.alpha = if (data.enabled) 1F else 0.5F
        lenTextView.alpha = if (data.enabled) 1F else 0.5F
        finished.alpha = if (data.enabled) 1F else 0.5F
        titleTextView.setOnClickListener {
            getListener()?.onItemClick(data.catalogId, data.refId, data.enabled)
        }
    }
}
