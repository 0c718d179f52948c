/*
 * Holds one SpecialWordPanel, built over the row's special-word container in the constructor, and
 * refills it on every bind from the item's word info and view states.
 */
package app.reading.card;

import adapter.BaseViewHolder;
import adapter.ListItem;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.solvilix.biz.reading.book.SpecialWordActivity;
import com.solvilix.biz.reading.model.api.SpecialWordInfo;
import com.solvilix.biz.reading.ws.view.SpecialWordPanel;

import res.IdRes2;
import app.reading.ui.NewsWordSearchDialog;
import app.reading.ui.WsVocabAdapter;

/**
 * Row for a special word: the panel's image click is forwarded to the adapter listener, a click on
 * the word opens the special-word screen.
 */
public class SpecialWordHolder extends BaseViewHolder<SpecialWordHolder.SpecialWordItem, WsVocabAdapter.WsVocabListener> {
    private View container;
    private SpecialWordPanel specialWordPanel;

    public SpecialWordHolder(@NonNull View itemView) {
        super(itemView);
        container = itemView.findViewById(IdRes2.container_special_word);
        specialWordPanel = new SpecialWordPanel(container);
    }

    @Override
    public void bind(SpecialWordHolder.SpecialWordItem data) {
        specialWordPanel.setWordInfo(data.wordInfo);
        // Uses the word style's highlight color, or passes Integer.MIN_VALUE to the panel when the
        // view states carry no word style; viewStates itself must not be null here.
        specialWordPanel.setTextColor(data.viewStates.wordStyle == null ? Integer.MIN_VALUE : data.viewStates.wordStyle.highlightColor);
        // A new listener is set on each bind so both callbacks capture this bind's item rather
        // than one from an earlier use of the recycled holder.
        specialWordPanel.setListener(new SpecialWordPanel.SpecialWordListener() {
            @Override
            public void onImageClick(ImageView iv, int vocabId) {
                if (SpecialWordHolder.this.getListener() != null) {
                    getListener().onSpecialWordClick(data.wordInfo, iv, vocabId);
                }
            }

            @Override
            public void onWordClick(String wordName, String adCode) {
                // The clicked word name and code are ignored; the screen is opened for the bound
                // word info with the other two arguments left null.
                getContext().startActivity(SpecialWordActivity.newIntent(getContext(), data.wordInfo, null, null));
            }
        });
    }

    public static class SpecialWordItem extends ListItem {
        public SpecialWordInfo wordInfo;
        public NewsWordSearchDialog.ViewStates viewStates;

        public SpecialWordItem(int id) {
            super(id);
        }
    }
}
