/*
 * RecyclerView adapter that picks one of four holders by view type and keeps at most one
 * WordPanelItem marked as selected. setItems replaces the whole list, selects position 0 and
 * refreshes everything. selectPosition clears every WordPanelItem before marking the requested
 * one. The same SectionFlags instance is handed to the error, word panel and word definition
 * holders.
 */
package app.reading.ui;

import adapter.BaseAdapter2;
import adapter.BaseRecyclerAdapter;
import adapter.BaseViewHolder;
import adapter.ListItem;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.reading.card.ErrorHolder;
import app.reading.card.SpecialWordHolder;
import app.reading.card.WordDefinitionHolder;
import app.reading.card.WordPanelHolder;

import com.solvilix.biz.reading.model.api.SpecialWordInfo;
import com.solvilix.biz.reading.ws.model.VocabWrapper;

import java.util.List;

import res.LayoutRes2;

public class WsVocabAdapter extends BaseAdapter2<WsVocabAdapter.WsVocabListener> {

    private SectionFlags sectionFlags;

    /**
     * Callbacks for images, words, audio, vocabulary detail, add, mark and remove, sentences,
     * refresh and special words, on top of the base item listener.
     */
    public interface WsVocabListener extends BaseRecyclerAdapter.ItemListener {

        void onImageClick(List<String> images, String src, ImageView src_view, int pos);

        void onWordClick(String wordId, String word);

        void onPlayAudio(String audio);

        void onVocabDetail(VocabWrapper vocabWrapper);

        void onVocabAdd(int position, VocabWrapper vocabWrapper);

        void onVocabMark(int position, VocabWrapper vocabWrapper);

        void onVocabRemove(int position, VocabWrapper vocabWrapper);

        void onSentenceClick(int position, String sentenceId);

        void onRefresh();

        void onSpecialWordClick(SpecialWordInfo specialWordInfo, ImageView view, int pos);
    }

    public WsVocabAdapter(Context context, SectionFlags sectionFlags) {
        super(context);
        this.sectionFlags = sectionFlags;
        setHasStableIds(true);
    }

    /**
     * Walks every item and resets only WordPanelItem entries; other item types are skipped.
     */
    private void clearSelection() {
        for (int i = 0; i < getItemCount(); i++) {
            ListItem listItem = getItem(i);
            if (listItem instanceof WordPanelHolder.WordPanelItem) {
                ((WordPanelHolder.WordPanelItem) listItem).selected = false;
            }
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so with stable ids on, whatever item sits at a position keeps that
        // position's id across refreshes.
        return position;
    }

    @Override
    @SuppressLint("NotifyDataSetChanged")
    public void setItems(List<ListItem> items) {
        // A null list leaves the adapter empty rather than failing.
        getItems().clear();
        if (items != null) {
            getItems().addAll(items);
        }

        // On an empty list, selectPosition(0) only clears and returns, since 0 >= getItemCount()
        // of 0; with items, it marks index 0 if that item is a WordPanelItem.
        selectPosition(0);
        notifyDataSetChanged();
    }

    @Override
    protected BaseViewHolder<? extends ListItem, ? extends BaseRecyclerAdapter.ItemListener> onCreateViewHolder(LayoutInflater inflater, @NonNull ViewGroup parent, int viewType) {
        // Only types 0, 1, 2 and 17 are handled; any other type throws.
        switch (viewType) {
            case 0:
                View itemView0 = inflater.inflate(LayoutRes2.biz_reading_layout_ws_vp_item_not_found, parent, false);
                return new ErrorHolder(itemView0, sectionFlags);
            case 1:
                View itemView1 = inflater.inflate(LayoutRes2.biz_reading_layout_ws_vp_item_old_api, parent, false);
                return new WordPanelHolder(itemView1, sectionFlags);
            case 2:
                View itemView = inflater.inflate(LayoutRes2.biz_reading_layout_ws_vp_item_ai, parent, false);
                return new WordDefinitionHolder(itemView, sectionFlags);
            case 17:
                View itemView2 = inflater.inflate(LayoutRes2.biz_reading_layout_ws_vp_item_special, parent, false);
                // This is the only holder built without SectionFlags.
                return new SpecialWordHolder(itemView2);

            default:
                throw new IllegalArgumentException("Unknown type:" + viewType);
        }
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
    }

    /**
     * Changes only the item flags and doesn't notify the adapter; setItems refreshes afterwards,
     * but other callers must refresh themselves. Example: with three items, selectPosition(2)
     * clears all of them and marks index 2, while selectPosition(3) clears them and marks nothing.
     */
    public void selectPosition(int position) {
        clearSelection();

        if (position >= getItemCount()) {
            return;
        }

        ListItem listItem = getItem(position);
        if (listItem instanceof WordPanelHolder.WordPanelItem) {
            ((WordPanelHolder.WordPanelItem) listItem).selected = true;
        }
    }
}
