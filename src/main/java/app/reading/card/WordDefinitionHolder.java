/*
 * Shows a word in bold with its definition below, plus an optional search field. The field's
 * editor action is wired once in the constructor and reports non-empty input to the adapter
 * listener as a sentence click. bind sets both texts, decides whether the field is shown and
 * applies the item's definition colors.
 */
package app.reading.card;

import adapter.BaseViewHolder;
import adapter.ListItem;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.solvilix.biz.common.utils.FontUtils;

import com.solvilix.biz.common.utils.KeyboardUtils;
import res.IdRes2;
import app.reading.ui.NewsWordSearchDialog;
import app.reading.ui.SectionFlags;
import app.reading.ui.WsVocabAdapter;

public class WordDefinitionHolder extends BaseViewHolder<WordDefinitionHolder.WordDefinitionItem, WsVocabAdapter.WsVocabListener> {
    private final TextView wordView;
    private final TextView defView;
    private final EditText searchInput;
    private final SectionFlags config;

    public WordDefinitionHolder(View itemView, SectionFlags config) {
        super(itemView);
        this.config = config;

        // The bold typeface is loaded once per holder, not on every bind.
        Typeface boldTypeface = FontUtils.getTypeface(getContext(), "Roboto-Bold.otf");
        wordView = (TextView) findView(IdRes2.tv_review_word);
        wordView.setTypeface(boldTypeface);
        defView = (TextView) findView(IdRes2.tv_def);

        searchInput = (EditText) findView(IdRes2.et_empty_panel_search_content);

        // Returns true for every editor action, so the action is consumed even when the text is
        // empty or no listener is set; the keyboard is hidden first in all cases.
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                KeyboardUtils.hideKeyboard(v);
                CharSequence content = v.getText();

                if (getListener() != null && !TextUtils.isEmpty(content)) {
                    getListener().onSentenceClick(getLayoutPosition(), String.valueOf(content));
                }

                return true;
            }
        });

        // Hidden until bind decides, so an unbound row never shows the field.
        searchInput.setVisibility(View.GONE);
    }

    @Override
    public void bind(WordDefinitionHolder.WordDefinitionItem data) {
        wordView.setText(data.word);
        defView.setText(data.definition);

        // Shown only when the section flags have hasOld set and the item asks for search; either
        // one being false hides it.
        searchInput.setVisibility(config.hasOld && data.searchVisible ? View.VISIBLE : View.GONE);

        NewsWordSearchDialog.ViewStates styles = data.viewStates;

        // Colors are applied only when both the view states and their definition style are
        // present; otherwise the text colors are left as they are.
        if (styles != null) {
            WordDefinitionHolder.WordColorStyle wordStyle = styles.definitionStyle;

            if (wordStyle != null) {
                wordView.setTextColor(wordStyle.wordColor);
                defView.setTextColor(wordStyle.defColor);
            }
        }
    }

    public static class WordDefinitionItem extends ListItem {
        public String definition;
        public CharSequence word;
        public boolean searchVisible;
        public NewsWordSearchDialog.ViewStates viewStates;

        public WordDefinitionItem(int id) {
            super(id);
        }
    }

    public static class WordColorStyle {
        public int wordColor;
        public int defColor;
        public Drawable background;
    }
}
