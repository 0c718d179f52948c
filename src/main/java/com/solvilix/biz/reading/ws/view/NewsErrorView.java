/*
 * Drives a "word not found" panel through view binding. It shows a label naming the missing word,
 * pre-fills a search field with that word and applies text and background colors. The editor
 * action on the search field hides the keyboard and passes non-empty text to the listener. The
 * field is shown only when layoutProperty.hasOld is set.
 */
package com.solvilix.biz.reading.ws.view;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import app.reading.ui.SectionFlags;

import com.solvilix.biz.reading.databinding.BizReadingLayoutWsNewsErrorBinding;

import java.util.Locale;

import com.solvilix.biz.common.utils.KeyboardUtils;

public class NewsErrorView {

    private NewsErrorListener listener;
    private BizReadingLayoutWsNewsErrorBinding binding;

    public NewsErrorView(View rootView, SectionFlags layoutProperty) {
        binding = BizReadingLayoutWsNewsErrorBinding.bind(rootView);
        binding
                .etEmptyPanelSearchContent
                .setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        // Hide keyboard
                        KeyboardUtils.hideKeyboard(v);
                        CharSequence query = v.getText();

                        // With no listener or empty text, nothing is sent, but the keyboard is
                        // still hidden.
                        if (listener != null && !TextUtils.isEmpty(query)) {
                            listener.onSearch(String.valueOf(query));
                        }
                        // Returning true consumes every editor action, whatever its id.
                        return true;
                    }
                });
        binding
                .etEmptyPanelSearchContent
                .setVisibility(layoutProperty.hasOld ? View.VISIBLE : View.GONE);
    }

    public void showWord(CharSequence word) {
        // The word is formatted into the label and also placed in the search field, so the user
        // can edit it and search again.
        String label = String.format(Locale.US, "未找到单词: %s", word);
        binding.tvEmptyPanelTvLabel.setText(label);
        binding.etEmptyPanelSearchContent.setText(word);
    }

    public void applyStyle(NewsErrorStyle style) {
        if (style == null) {
            return;
        }
        binding.tvEmptyPanelTvLabel.setTextColor(style.textColor);
        binding.tvSearchEmptyTotalTip.setTextColor(style.textColor);
        binding.tvSearchEmptyContentTip.setTextColor(style.textColor);
        // A background color of 0 leaves the current background unchanged, so 0 means keep the
        // existing one.
        if (style.backgroundColor != 0) {
            binding.getRoot().setBackgroundColor(style.backgroundColor);
        }
    }

    public void setListener(NewsErrorListener listener) {
        this.listener = listener;
    }

    public interface NewsErrorListener {
        void onSearch(String query);
    }

    public static class NewsErrorStyle {
        public int textColor;
        public int backgroundColor;
    }
}
