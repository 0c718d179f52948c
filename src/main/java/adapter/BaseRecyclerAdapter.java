package adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's list adapters over plain data items; its ItemListener is the marker type of
 * every adapter listener.
 */
public abstract class BaseRecyclerAdapter<VH extends RecyclerView.ViewHolder, L, T> extends RecyclerView.Adapter<VH> {
    protected final Context context;
    private final LayoutInflater inflater;
    private final List<T> items = new ArrayList<>();
    private L listener;
    private OnItemClickListener itemClickListener;

    public BaseRecyclerAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    protected abstract VH onCreateViewHolder(LayoutInflater inflater, @NonNull ViewGroup parent, int viewType);

    /** Holders made while an item click listener is set report taps on their row to it. */
    @NonNull
    @Override
    public final VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final VH holder = onCreateViewHolder(inflater, parent, viewType);
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(v -> {
                int position = holder.getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    itemClickListener.onItemClick(position);
                }
            });
        }
        return holder;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /** The item at the position, or null when there is none. */
    public T getItem(int position) {
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    /** The adapter's own list: changes to it show after a notify call. */
    public List<T> getItems() {
        return items;
    }

    /** Replaces the items; null leaves the list empty. */
    @SuppressLint("NotifyDataSetChanged")
    public void setItems(List<T> newItems) {
        items.clear();
        if (newItems != null) {
            items.addAll(newItems);
        }
        notifyDataSetChanged();
    }

    public L getListener() {
        return listener;
    }

    public void setListener(L listener) {
        this.listener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /** A tap on a row, by its position. */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /** A row holder of these adapters. */
    public static class BaseViewHolder<L> extends RecyclerView.ViewHolder {

        public BaseViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        @SuppressWarnings("unchecked")
        public <V extends View> V findViewById(int id) {
            return (V) itemView.findViewById(id);
        }
    }

    /** Marker of an adapter's listener: each adapter extends it with its callbacks. */
    public interface ItemListener {
    }
}
