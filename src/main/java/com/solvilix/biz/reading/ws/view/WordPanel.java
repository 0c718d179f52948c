package com.solvilix.biz.reading.ws.view;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.solvilix.bay.biz.words.model.Interpretation;
import com.solvilix.biz.reading.ws.model.VocabWrapper;

import java.util.List;

import app.storage.TintUtils;
import bus.EventBus;
import res.IdRes2;
import res.LayoutRes2;
import res.StringRes2;

/**
 * The head of the word panel page: the word, its phonetic symbol and audio, the important-root
 * label, and its definitions (two while collapsed, all once "more" is tapped; with the English
 * ones when that box is checked), with a link to the full dictionary page.
 */
public class WordPanel {
    private static final int COLLAPSED_DEFINITIONS = 2;
    private static final String DICTIONARY_URL = "https://web.reading.example/wordsapp/words/%s";

    private final Context context;
    private final TextView wordView;
    private final TextView phoneticView;
    private final ImageView audioView;
    private final TextView rootLabel;
    private final CheckBox englishBox;
    private final LinearLayout definitionsLayout;
    private final TextView moreView;
    private final TextView linkView;
    private WordPanelListener listener;
    private ViewGroup topContainer;
    private boolean scrolled;
    private WordCardView.Style style;
    private VocabWrapper vocab;
    private boolean loaded;
    private boolean expanded;
    private boolean showIssue;

    public WordPanel(View root) {
        context = root.getContext();
        wordView = root.findViewById(IdRes2.tv_ws_word);
        phoneticView = root.findViewById(IdRes2.tv_ws_phonetic);
        audioView = root.findViewById(IdRes2.audio);
        rootLabel = root.findViewById(IdRes2.tv_ws_root_label);
        englishBox = root.findViewById(IdRes2.cb_ws_english);
        definitionsLayout = root.findViewById(IdRes2.ll_ws_definitions);
        moreView = root.findViewById(IdRes2.tv_ws_more_definitions);
        linkView = root.findViewById(IdRes2.tv_ws_dictionary_link);

        audioView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onPlayAudio(audioView, style != null ? style.audioColor : Integer.MIN_VALUE);
            }
        });
        englishBox.setOnCheckedChangeListener((box, checked) -> {
            renderDefinitions();
            if (listener != null) {
                listener.onCheckedChange(checked);
            }
        });
        moreView.setOnClickListener(v -> {
            expanded = !expanded;
            renderDefinitions();
            if (listener != null) {
                listener.onExpandedChange(expanded, showIssue);
            }
        });
        linkView.setOnClickListener(v -> {
            if (listener != null && vocab != null) {
                listener.onOpenLink(String.format(DICTIONARY_URL, Uri.encode(vocab.getContent())));
            }
        });
    }

    public void setListener(WordPanelListener listener) {
        this.listener = listener;
    }

    /** The pinned area above the page's scrolling content (it shows a line while content scrolls under it). */
    public void bindContainers(ViewGroup topContainer, NestedScrollView scrollView) {
        this.topContainer = topContainer;
        scrolled = scrollView.getScrollY() > 0;
        topContainer.setActivated(scrolled);
    }

    /**
     * Called as the page scrolls: when its content starts or stops passing under the pinned area,
     * the area and the drag bar (through WordCardView.ActivatedEvent) are told.
     */
    public void updateScroll(int contentHeight, NestedScrollView scrollView) {
        boolean now = scrollView.getScrollY() > 0 && contentHeight > scrollView.getHeight();
        if (now != scrolled) {
            scrolled = now;
            if (topContainer != null) {
                topContainer.setActivated(now);
            }
            EventBus.post(new WordCardView.ActivatedEvent(now));
        }
    }

    /** The card's colours (null keeps the layout's); loaded means the panel is expanded. */
    public void bindPanel(WordCardView.Style style, boolean loaded) {
        this.style = style;
        this.loaded = loaded;
        if (style != null) {
            if (style.titleColor != Integer.MIN_VALUE) {
                wordView.setTextColor(style.titleColor);
            }
            if (style.hintColor != Integer.MIN_VALUE) {
                phoneticView.setTextColor(style.hintColor);
            }
            rootLabel.setTextColor(style.accentColor);
            moreView.setTextColor(style.accentColor);
            linkView.setTextColor(style.accentColor);
            audioView.setImageDrawable(TintUtils.tintDrawableWithColor(audioView.getDrawable(), style.audioColor));
        }
    }

    /**
     * @param checked whether the English definitions show too
     * @param showIssue whether the word has an important root (its label shows)
     * @param status the word's notebook status (the record row shows it)
     */
    public void bindVocab(VocabWrapper vocab, boolean loaded, boolean checked, boolean showIssue, int status) {
        this.vocab = vocab;
        this.loaded = loaded;
        this.showIssue = showIssue;
        if (!loaded) {
            expanded = false;
        }
        wordView.setText(vocab == null ? "" : vocab.getContent());
        String phonetic = vocab == null ? null : vocab.getPronunciations();
        phoneticView.setText(phonetic);
        phoneticView.setVisibility(phonetic == null ? View.GONE : View.VISIBLE);
        audioView.setVisibility(vocab == null || vocab.getAudioUrls() == null ? View.GONE : View.VISIBLE);
        rootLabel.setVisibility(showIssue ? View.VISIBLE : View.GONE);
        linkView.setVisibility(loaded && vocab != null ? View.VISIBLE : View.GONE);
        if (englishBox.isChecked() != checked) {
            // Renders through the box's listener.
            englishBox.setChecked(checked);
        } else {
            renderDefinitions();
        }
    }

    /** The important-root label, where the root guide points. */
    public View getAnchorView() {
        return rootLabel;
    }

    private void renderDefinitions() {
        definitionsLayout.removeAllViews();
        List<Interpretation> definitions = vocab == null ? null : vocab.getDefinitions();
        int count = definitions == null ? 0 : definitions.size();
        moreView.setVisibility(loaded && count > COLLAPSED_DEFINITIONS ? View.VISIBLE : View.GONE);
        moreView.setActivated(expanded);
        moreView.setText(expanded ? StringRes2.biz_reading_pack_up : StringRes2.biz_reading_expand_all);
        int shown = loaded && expanded ? count : Math.min(count, COLLAPSED_DEFINITIONS);
        for (int i = 0; i < shown; i++) {
            Interpretation interpretation = definitions.get(i);
            View row = LayoutInflater.from(context)
                    .inflate(LayoutRes2.biz_reading_item_ws_definition, definitionsLayout, false);
            TextView posView = row.findViewById(IdRes2.tv_ws_pos);
            TextView textView = row.findViewById(IdRes2.tv_ws_definition);
            posView.setText(interpretation.getPartOfSpeech());
            textView.setText(definitionText(interpretation));
            if (style != null) {
                posView.setTextColor(style.secondaryColor);
                textView.setTextColor(style.textColor);
            }
            definitionsLayout.addView(row);
        }
    }

    private CharSequence definitionText(Interpretation interpretation) {
        StringBuilder text = new StringBuilder();
        if (interpretation.getContentList() != null) {
            for (Interpretation.Content content : interpretation.getContentList()) {
                boolean english = content.getLanguage() == Interpretation.Content.Language.EN;
                if (english && !englishBox.isChecked()) {
                    continue;
                }
                if (text.length() > 0) {
                    text.append('\n');
                }
                text.append(content.getText());
            }
        }
        return text;
    }

    /** Told of the taps on the word panel's head. */
    public interface WordPanelListener {

        /** The definitions were expanded or collapsed; showIssue as bound. */
        void onExpandedChange(boolean isExpand, boolean showIssue);

        /** The English-definitions box was checked or unchecked. */
        void onCheckedChange(boolean isChecked);

        /** The audio icon was tapped; color is the icon's while playing (Integer.MIN_VALUE: none). */
        void onPlayAudio(ImageView view, int color);

        void onOpenLink(String url);
    }
}
