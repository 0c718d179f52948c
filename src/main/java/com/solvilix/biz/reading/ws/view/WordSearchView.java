/*
 * Wires a search field so that the keyboard's action key hides the keyboard and passes the trimmed
 * typed text to a listener, while reset empties the field.
 */
package com.solvilix.biz.reading.ws.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.solvilix.biz.common.utils.KeyboardUtils;

import res.IdRes2;

/**
 * The word panel's search box: the keyboard's action key looks up what was typed.
 */
public class WordSearchView {
    private final EditText input;
    private WordSearchListener listener;

    public WordSearchView(View root) {
        input = root.findViewById(IdRes2.et_ws_search);
        input.setOnEditorActionListener((v, actionId, event) -> {
            KeyboardUtils.hideKeyboard(v);
            CharSequence text = v.getText();
            // Emptiness is checked before trimming, so text of only spaces, such as "  ", still
            // reaches the listener as an empty string.
            if (listener != null && !TextUtils.isEmpty(text)) {
                listener.onSearchWord(text.toString().trim());
            }
            // Returning true marks every action as handled, whatever its id, so the field runs no
            // default handling of its own.
            return true;
        });
    }

    public void setListener(WordSearchListener listener) {
        this.listener = listener;
    }

    /** Empties the box. */
    public void reset() {
        input.setText("");
    }

    public interface WordSearchListener {
        void onSearchWord(String text);
    }
}
