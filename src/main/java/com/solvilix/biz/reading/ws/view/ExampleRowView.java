/*
 * Holds the views of one example row: its index, the English sentence and the Chinese translation.
 * Typefaces and the highlight color are resolved once in the constructor and reused on every bind.
 */
package com.solvilix.biz.reading.ws.view;

import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.words.ExampleSentenceWrapper;

import com.solvilix.biz.reading.utils.FontUtil;
import com.solvilix.biz.reading.utils.TextStyleUtil;

import res.ColorRes;
import res.IdRes2;

public class ExampleRowView {
    private final Typeface enTypeface;
    private final Typeface highlightTypeface;
    private final TextView indexView;
    private TextView enView;
    private TextView cnView;
    private int highlightColor;

    public ExampleRowView(View root) {
        enTypeface = FontUtil.getTypeface(root.getContext(), FontUtil.FONT_EXAMPLE);
        highlightTypeface = FontUtil.getTypeface(root.getContext(),
                FontUtil.FONT_HIGHLIGHT);
        indexView = root.findViewById(IdRes2.ws_tv_example_index);
        enView = root.findViewById(IdRes2.tv_example_en);
        // The base example typeface is set once here. bind only replaces the text.
        enView.setTypeface(enTypeface);
        cnView = root.findViewById(IdRes2.tv_example_cn);
        highlightColor =
                ContextCompat.getColor(root.getContext(), ColorRes.biz_reading_color_222222);
    }

    public void bind(int index, ExampleSentenceWrapper wrapper) {
        // A null wrapper leaves the row showing its previous contents, which matters because
        // ExamplePanel reuses rows across lists.
        if (wrapper == null) return;
        indexView.setText(String.valueOf(index));
        String content = wrapper.getContent();
        // The English content passes through TextStyleUtil.highlightText with the highlight color
        // and highlight typeface before it is displayed.
        CharSequence ss = TextStyleUtil.highlightText(
                content, highlightColor, 0, 0, highlightTypeface,
                true);
        enView.setText(ss);
        cnView.setText(wrapper.getCnTranslation());
    }
}
