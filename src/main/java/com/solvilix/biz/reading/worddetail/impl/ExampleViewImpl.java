package com.solvilix.biz.reading.worddetail.impl;

import android.app.Activity;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.solvilix.biz.reading.R;
import com.solvilix.biz.reading.utils.TextStyleUtil;
import com.solvilix.biz.reading.worddetail.AbsExample;
import com.solvilix.biz.reading.worddetail.DetailStyle;

/**
 * The example sentences of the word detail screen: a title, then each numbered sentence with its
 * translation under it; hidden when there are none. setStyle only keeps the values: they reach
 * the rows on the next showExamples or on refreshStyle.
 */
public class ExampleViewImpl implements AbsExample {
    private final Activity activity;
    private final LinearLayout root;
    private int numberColor;
    private int sentenceColor;
    private int translationColor;
    private int titleColor;
    private float sentenceSize;
    private float translationSize;
    private float titleSize;
    private Typeface sentenceTypeface = Typeface.DEFAULT;
    private ExampleModel model;

    public ExampleViewImpl(Activity activity) {
        this.activity = activity;
        root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setVisibility(View.GONE);
        numberColor = ContextCompat.getColor(activity, R.color.color_base_text2);
        sentenceColor = ContextCompat.getColor(activity, R.color.color_base_text1);
        translationColor = numberColor;
        titleColor = numberColor;
        sentenceSize = activity.getResources().getDimension(R.dimen.textsize16);
        translationSize = activity.getResources().getDimension(R.dimen.textsize14);
        titleSize = translationSize;
    }

    @Override
    public View getView() {
        return root;
    }

    @Override
    public void setStyle(DetailStyle.Attributes attributes) {
        numberColor = attributes.getInt(289, numberColor);
        translationSize = attributes.getInt(290, (int) translationSize);
        sentenceColor = attributes.getInt(291, sentenceColor);
        sentenceSize = attributes.getInt(292, (int) sentenceSize);
        translationColor = attributes.getInt(293, translationColor);
        titleSize = attributes.getInt(294, (int) titleSize);
        titleColor = attributes.getInt(295, titleColor);
        sentenceTypeface = attributes.getTypeface(296, sentenceTypeface);
    }

    /** Redraws the shown examples with the style last set. */
    public void refreshStyle() {
        if (model != null) {
            showExamples(model);
        }
    }

    @Override
    public void showExamples(ExampleModel model) {
        this.model = model;
        root.removeAllViews();
        root.setVisibility(model.examples.isEmpty() ? View.GONE : View.VISIBLE);
        if (model.examples.isEmpty()) {
            return;
        }
        root.addView(text(activity.getString(R.string.biz_reading_detail_examples), titleColor, titleSize, Typeface.DEFAULT));
        int number = 1;
        for (Example example : model.examples) {
            LinearLayout row = new LinearLayout(activity);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.addView(text(number + ". ", numberColor, sentenceSize, Typeface.DEFAULT));
            LinearLayout texts = new LinearLayout(activity);
            texts.setOrientation(LinearLayout.VERTICAL);
            // The looked-up word, marked <vocab>word</vocab> in the sentence, shows in bold.
            texts.addView(text(TextStyleUtil.highlightText(example.annotation, sentenceColor, 0, 0, null, true),
                    sentenceColor, sentenceSize, sentenceTypeface));
            texts.addView(text(example.translation, translationColor, translationSize, Typeface.DEFAULT));
            row.addView(texts);
            root.addView(row);
            number++;
        }
    }

    private TextView text(CharSequence content, int color, float size, Typeface typeface) {
        TextView view = new TextView(activity);
        view.setText(content);
        view.setTextColor(color);
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        view.setTypeface(typeface);
        return view;
    }
}
