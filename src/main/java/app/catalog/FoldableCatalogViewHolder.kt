/*
 * Binds a CatalogItem to a row that can expand or collapse its children. bind writes foldable back
 * into the item, and the fold icon shows only when it is true, with its selected state mirroring
 * expanded. The finished icon and length label follow the same rules as the other rows, except
 * that a hidden finished icon is always INVISIBLE. Title taps forward catalogId, refId and
 * enabled, and icon taps call onFoldClick.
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

class FoldableCatalogViewHolder(itemView: View) : BaseViewHolder<CatalogItem, CatalogAdapter.Listener>(itemView) {

    private val itemRoot: View = findViewById(IdRes2.layout_item_root)
    private val iconImageView: ImageView = findViewById(IdRes2.iv_catalog_fold)
    private val finished: ImageView = findViewById(IdRes2.iv_catalog_finished)
    private val titleTextView: TextView = findViewById(IdRes2.tv_catalog_title)
    private val lenTextView: TextView = findViewById(IdRes2.tv_catalog_length)

    override fun bind(data: CatalogItem) {
        // Example: children null or empty gives foldable false, which hides the icon and makes its
        // taps do nothing.
        data.foldable = !data.children.isNullOrEmpty()
        ViewVisibilityUtils.setVisible(iconImageView, data.foldable, View.INVISIBLE)
        ViewVisibilityUtils.setVisible(finished, data.showFinished && data.finished, View.INVISIBLE)
        ViewVisibilityUtils.setVisible(lenTextView, data.showLength && data.length > 0)
        titleTextView.text = data.title
        // The label is the first two elements of CountFormatter's result followed by 词 when
        // countsWords is set, or 字 otherwise.
        val lengthArray = CountFormatter.format(data.length.toString())
        lenTextView.text =
            if (data.countsWords) "${lengthArray[0]}${lengthArray[1]}" + '词' else "${lengthArray[0]}${lengthArray[1]}" + '字'
        iconImageView.isSelected = data.expanded
        itemRoot.isSelected = data.selected
        // Every element of a disabled row, fold icon included, is drawn at half opacity.
        titleTextView.alpha = if (data.enabled) 1F else 0.5F
        iconImageView.alpha = if (data.enabled) 1F else 0.5F
        lenTextView.alpha = if (data.enabled) 1F else 0.5F
        finished.alpha = if (data.enabled) 1F else 0.5F

        titleTextView.setOnClickListener {
            getListener()?.onItemClick(data.catalogId, data.refId, data.enabled)
        }
        iconImageView.setOnClickListener {
            if (data.foldable) {
                // adapterPosition is read at tap time rather than bind time, so it reflects the
                // row's current place in the adapter.
                getListener()?.onFoldClick(data, adapterPosition)
            }
        }
    }
}
