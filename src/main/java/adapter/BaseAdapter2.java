/*
 * RecyclerView asks getItemViewType for a row and receives the item's id. It passes that id as
 * viewType to the final onCreateViewHolder, which hands it to the subclass's inflater overload. On
 * each bind, the adapter first gives the holder the current listener and then the item. The
 * adapter owns its item list. getItems exposes that same list, so changes made through it show
 * only after a notify call.
 */
package adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter over ListItems: each item's id is its view type, the subclass makes the
 * holder for a type, and every holder reaches the one listener set here.
 */
public abstract class BaseAdapter2<L extends BaseRecyclerAdapter.ItemListener>
        extends RecyclerView.Adapter<BaseViewHolder<? extends ListItem, ? extends BaseRecyclerAdapter.ItemListener>> {
    private final LayoutInflater inflater;
    private final List<ListItem> items = new ArrayList<>();
    /**
     * The listener stays null until setListener is called, and holders bound before then get null.
     */
    private L listener;

    public BaseAdapter2(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public List<ListItem> getItems() {
        return items;
    }

    /**
     * Out-of-range positions throw from the list rather than returning null.
     */
    public ListItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /** Replaces the items; null leaves the list empty. */
    @SuppressLint("NotifyDataSetChanged")
    public void setItems(List<ListItem> newItems) {
        items.clear();
        if (newItems != null) {
            items.addAll(newItems);
        }
        notifyDataSetChanged();
    }

    /**
     * A new listener reaches a holder only when that holder is next bound, so rows already on
     * screen keep the old one until they rebind.
     */
    public void setListener(L listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Items that share an id share holder types and are recycled into each other's holders.
        // For example, two items with id 1 both use the holder made for viewType 1.
        return getItem(position).getId();
    }

    protected abstract BaseViewHolder<? extends ListItem, ? extends BaseRecyclerAdapter.ItemListener> onCreateViewHolder(
            LayoutInflater inflater, @NonNull ViewGroup parent, int viewType);

    @NonNull
    @Override
    public final BaseViewHolder<? extends ListItem, ? extends BaseRecyclerAdapter.ItemListener> onCreateViewHolder(
            @NonNull ViewGroup parent, int viewType) {
        return onCreateViewHolder(inflater, parent, viewType);
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void onBindViewHolder(@NonNull BaseViewHolder<? extends ListItem, ? extends BaseRecyclerAdapter.ItemListener> holder,
            int position) {
        // The raw type gets past the wildcard captures. Nothing checks that the holder's listener
        // type or item type matches L or the item, so a mismatch fails inside bind.
        BaseViewHolder raw = holder;
        // The listener is set before bind so that bind can already read it through getListener.
        raw.setListener(listener);
        raw.bind(getItem(position));
    }
}
