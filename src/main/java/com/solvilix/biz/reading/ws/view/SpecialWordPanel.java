package com.solvilix.biz.reading.ws.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvilix.biz.reading.model.api.SpecialWordInfo;

import res.IdRes2;

/**
 * The word panel's page for a book's special word (a name or a coined word): the word, which looks
 * it up as an ordinary word when tapped, and its audio icon.
 */
public class SpecialWordPanel {
    private final TextView wordView;
    private final ImageView audioView;
    private SpecialWordInfo info;
    private int textColor = Integer.MIN_VALUE;
    private SpecialWordListener listener;

    public SpecialWordPanel(View root) {
        wordView = root.findViewById(IdRes2.tv_special_word);
        audioView = root.findViewById(IdRes2.iv_special_audio);
        audioView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onImageClick(audioView, textColor);
            }
        });
        wordView.setOnClickListener(v -> {
            if (listener != null && info != null) {
                listener.onWordClick(info.word, null);
            }
        });
    }

    public void setWordInfo(SpecialWordInfo info) {
        this.info = info;
        wordView.setText(info == null ? "" : info.word);
    }

    /** The word's colour, also the audio icon's while playing; Integer.MIN_VALUE keeps the layout's. */
    public void setTextColor(int color) {
        textColor = color;
        if (color != Integer.MIN_VALUE) {
            wordView.setTextColor(color);
        }
    }

    public void setListener(SpecialWordListener listener) {
        this.listener = listener;
    }

    /** Told of the taps on the special word's page. */
    public interface SpecialWordListener {

        /** The audio icon was tapped; color is the icon's while playing. */
        void onImageClick(ImageView iv, int color);

        /** The word was tapped; adCode names the promotion it came from, if any. */
        void onWordClick(String wordName, String adCode);
    }
}
