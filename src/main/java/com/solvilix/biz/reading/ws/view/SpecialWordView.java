package com.solvilix.biz.reading.ws.view;

import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvilix.biz.reading.R;
import com.solvilix.biz.reading.model.api.SpecialWordInfo;

/**
 * The word card of the special-word screen: the word with its audio button, and the subtitle,
 * phonetic and meaning that a theme gives it; a theme also sets its colours. A tap on the word or
 * on the audio button goes to the listener.
 */
public class SpecialWordView {
    private final View root;
    private final TextView wordView;
    private final TextView subtitleView;
    private final TextView phoneticView;
    private final ImageView audioView;
    private final View dividerView;
    private final TextView meaningView;
    private SpecialWordViewListener listener;
    private SpecialWordInfo info;
    private int indicateColor = Integer.MIN_VALUE;

    public SpecialWordView(View root) {
        this.root = root;
        wordView = root.findViewById(R.id.tv_special_word);
        subtitleView = root.findViewById(R.id.tv_special_word_subtitle);
        phoneticView = root.findViewById(R.id.tv_special_word_phonetic);
        audioView = root.findViewById(R.id.iv_special_word_audio);
        dividerView = root.findViewById(R.id.view_special_word_divider);
        meaningView = root.findViewById(R.id.tv_special_word_meaning);
        wordView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && info != null && !TextUtils.isEmpty(info.word)) {
                    listener.onWordClick(info.word);
                }
            }
        });
        audioView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPlayAudio(audioView, indicateColor);
                }
            }
        });
    }

    public void setListener(SpecialWordViewListener listener) {
        this.listener = listener;
    }

    public void bind(SpecialWordInfo info) {
        this.info = info;
        wordView.setText(info.word);
    }

    /** Shows the theme's texts (each only when the theme gives it) in the theme's colours. */
    public void updateTheme(SpecialWordViewData data) {
        show(wordView, data.wordText, true);
        show(subtitleView, data.subtitle, false);
        show(phoneticView, data.phoneticText, true);
        show(meaningView, data.meaningText, true);
        wordView.setTextColor(data.textColor);
        subtitleView.setTextColor(data.textColor);
        phoneticView.setTextColor(data.textColor);
        meaningView.setTextColor(data.textColor);
        dividerView.setBackgroundColor(data.dividerColor);
        indicateColor = data.accentColor;
        GradientDrawable card = new GradientDrawable();
        card.setStroke(Math.max(1, root.getResources().getDisplayMetrics().densityDpi / 160), data.shadowColor);
        root.setBackground(card);
    }

    /** An empty text leaves the view as it was, except that a hidden one stays hidden. */
    private static void show(TextView view, String text, boolean keepWhenEmpty) {
        if (!TextUtils.isEmpty(text)) {
            view.setText(text);
            view.setVisibility(View.VISIBLE);
        } else if (!keepWhenEmpty) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Told of a tap on the audio button (with the colour its animation takes, Integer.MIN_VALUE for
     * the default) and of a tap on the word.
     */
    public interface SpecialWordViewListener {

        void onPlayAudio(ImageView imageView, int defaultIconId);

        void onWordClick(String word);
    }

    /**
     * The texts and colours of a themed card.
     */
    public static class SpecialWordViewData {
        public String wordText;
        public String phoneticText;
        public String meaningText;
        public String subtitle;
        public int accentColor;
        public int textColor;
        public int shadowColor;
        public int dividerColor;
    }
}
