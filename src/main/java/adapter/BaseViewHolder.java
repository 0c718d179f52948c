/*
 * The holder's listener is set only from package code: BaseAdapter2 sets it just before each bind.
 * getListener therefore returns null until the first bind. The findViewById cast is unchecked, so
 * asking for the wrong view type throws at the caller's assignment rather than here.
 */
package adapter;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A row view of a BaseAdapter2: binds one item and reaches the adapter's listener.
 */
public abstract class BaseViewHolder<T extends ListItem, L> extends RecyclerView.ViewHolder {
    private L listener;

    public BaseViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    public abstract void bind(T data);

    public L getListener() {
        return listener;
    }

    void setListener(L listener) {
        this.listener = listener;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V findViewById(int id) {
        return (V) itemView.findViewById(id);
    }

    public View findView(int id) {
        return itemView.findViewById(id);
    }

    public Context getContext() {
        return itemView.getContext();
    }
}
