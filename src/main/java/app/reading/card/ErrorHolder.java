/*
 * Shows an error row in the word-search list. The constructor wraps the row's error container in a
 * NewsErrorView built with the section flags and registers the holder as that view's listener.
 * bind applies the item's style and message. A search raised from the error view comes back
 * through onSearch as a sentence click at this row's adapter position.
 */
package app.reading.card;

import adapter.BaseViewHolder;
import adapter.ListItem;

import android.view.View;

import com.solvilix.biz.reading.ws.view.NewsErrorView;

import res.IdRes2;
import app.reading.ui.SectionFlags;
import app.reading.ui.WsVocabAdapter;

public class ErrorHolder extends BaseViewHolder<ErrorHolder.ErrorItem, WsVocabAdapter.WsVocabListener> implements NewsErrorView.NewsErrorListener {
    private NewsErrorView errorView;
    private View errorContainer;

    public ErrorHolder(View itemView, SectionFlags listener) {
        super(itemView);
        errorContainer = itemView.findViewById(IdRes2.container_error);
        errorView = new NewsErrorView(errorContainer, listener);
        errorView.setListener(this);
    }

    @Override
    public void bind(ErrorHolder.ErrorItem data) {
        errorView.applyStyle(data.style);
        errorView.showWord(data.message);
    }

    @Override
    public void onSearch(String text) {
        // Searches are dropped while no adapter listener is set.
        if (getListener() != null) {
            getListener().onSentenceClick(getLayoutPosition(), text);
        }
    }

    public static class ErrorItem extends ListItem {
        public CharSequence message;
        public NewsErrorView.NewsErrorStyle style;

        public ErrorItem(int id) {
            super(id);
        }
    }
}
