package viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.solvilix.biz.reading.R;
import com.solvilix.biz.reading.model.api.root.SingleRootInfo;
import com.solvilix.biz.reading.root.RootDetailAdapter;

import adapter.BaseViewHolder;
import adapter.ListItem;

/**
 * The head row of the root detail list: the root, and whether it is an important one.
 */
public class HeaderViewHolder extends BaseViewHolder<HeaderViewHolder.HeaderItem, RootDetailAdapter.ItemListener> {
    private final TextView rootView;
    private final View importantView;

    public HeaderViewHolder(@NonNull View itemView) {
        super(itemView);
        rootView = itemView.findViewById(R.id.tv_root_detail_root);
        importantView = itemView.findViewById(R.id.tv_root_detail_important);
    }

    @Override
    public void bind(HeaderItem data) {
        rootView.setText(data.root.content);
        importantView.setVisibility(data.root.isImportant ? View.VISIBLE : View.GONE);
    }

    /**
     * The root shown at the head; its id is the head row's view type, 1.
     */
    public static class HeaderItem extends ListItem {
        public final SingleRootInfo root;

        public HeaderItem(SingleRootInfo root) {
            super(1);
            this.root = root;
        }
    }
}
