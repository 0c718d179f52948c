package catalog;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import adapter.BaseAdapter2;
import adapter.BaseRecyclerAdapter;
import adapter.BaseViewHolder;
import adapter.ListItem;
import app.catalog.CatalogViewHolder;
import app.catalog.FoldableCatalogViewHolder;
import app.catalog.PlainCatalogViewHolder;
import res.IdRes2;
import res.LayoutRes2;
import theme.PanelStyle;

/**
 * The catalog drawer's list: chapter rows, group rows that fold open, and the chapters inside a
 * group, in the colours of the reading theme.
 */
public class CatalogAdapter extends BaseAdapter2<CatalogAdapter.Listener> {

    private PanelStyle style;

    public CatalogAdapter(Context context) {
        super(context);
    }

    @Override
    protected BaseViewHolder<? extends ListItem, ? extends BaseRecyclerAdapter.ItemListener> onCreateViewHolder(
            LayoutInflater inflater, @NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case CatalogItem.TYPE_GROUP:
                return new FoldableCatalogViewHolder(
                        inflater.inflate(LayoutRes2.biz_reading_item_catalog_foldable, parent, false));
            case CatalogItem.TYPE_CHILD:
                return new PlainCatalogViewHolder(
                        inflater.inflate(LayoutRes2.biz_reading_item_catalog, parent, false));
            default:
                return new CatalogViewHolder(
                        inflater.inflate(LayoutRes2.biz_reading_item_catalog, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder<? extends ListItem, ? extends BaseRecyclerAdapter.ItemListener> holder,
            int position) {
        super.onBindViewHolder(holder, position);
        TextView title = holder.itemView.findViewById(IdRes2.tv_catalog_title);
        TextView length = holder.itemView.findViewById(IdRes2.tv_catalog_length);
        if (title.getTag(IdRes2.tv_catalog_title) == null) {
            title.setTag(IdRes2.tv_catalog_title, title.getTextColors());
        }
        if (length.getTag(IdRes2.tv_catalog_length) == null) {
            length.setTag(IdRes2.tv_catalog_length, length.getTextColors());
        }
        if (style != null) {
            title.setTextColor(style.primaryTextColor);
            length.setTextColor(style.secondaryTextColor);
        } else {
            title.setTextColor((ColorStateList) title.getTag(IdRes2.tv_catalog_title));
            length.setTextColor((ColorStateList) length.getTag(IdRes2.tv_catalog_length));
        }
    }

    /** Rows take the text colours of this theme's panel. */
    public void applyStyle(PanelStyle style) {
        this.style = style;
        notifyDataSetChanged();
    }

    /** Rows go back to the colours of their layout. */
    public void refreshTheme() {
        style = null;
        notifyDataSetChanged();
    }

    /** Told of taps on the rows. */
    public interface Listener extends BaseRecyclerAdapter.ItemListener {
        /** A group row's fold icon was tapped. */
        void onFoldClick(@NonNull CatalogItem group, int position);

        /** A row was tapped by its position. */
        void onItemClick(int position);

        /** A chapter's title was tapped; enabled says whether the reader may open it. */
        void onItemClick(@NonNull String catalogId, @NonNull String bookId, boolean enabled);
    }
}
