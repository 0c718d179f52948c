package com.solvilix.biz.reading.worddetail.impl;

import android.app.Activity;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.solvilix.biz.reading.R;
import com.solvilix.biz.reading.worddetail.AbsDefn;
import com.solvilix.biz.reading.worddetail.DetailStyle;

import java.util.List;

/**
 * The definitions section of the word detail screen: the Chinese definitions, then the English
 * ones, one line each with its part of speech, under a title per language unless compact.
 */
public class DefnViewImpl implements AbsDefn {
    private final Activity activity;
    private final boolean compact;
    private final LinearLayout root;
    private int textColor;
    private float textSize;
    private int titleColor;
    private DefnModel model;

    public DefnViewImpl(Activity activity, boolean compact) {
        this.activity = activity;
        this.compact = compact;
        root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        textColor = ContextCompat.getColor(activity, R.color.color_base_text1);
        titleColor = ContextCompat.getColor(activity, R.color.color_base_text2);
        textSize = activity.getResources().getDimension(R.dimen.textsize14);
    }

    @Override
    public View getView() {
        return root;
    }

    @Override
    public void setStyle(DetailStyle.Attributes attributes) {
        textColor = attributes.getInt(273, textColor);
        textSize = attributes.getInt(274, (int) textSize);
        titleColor = attributes.getInt(275, titleColor);
        if (model != null) {
            showDefns(model);
        }
    }

    @Override
    public void showDefns(DefnModel model) {
        this.model = model;
        root.removeAllViews();
        addSection(activity.getString(R.string.biz_reading_detail_defn_cn), model.cn);
        addSection(activity.getString(R.string.biz_reading_detail_defn_en), model.en);
    }

    private void addSection(String title, List<Defn> defns) {
        if (defns.isEmpty()) {
            return;
        }
        if (!compact) {
            TextView titleView = new TextView(activity);
            titleView.setText(title);
            titleView.setTextColor(titleColor);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            root.addView(titleView);
        }
        for (Defn defn : defns) {
            TextView line = new TextView(activity);
            line.setText(TextUtils.isEmpty(defn.pos) ? defn.defn : defn.pos + " " + defn.defn);
            line.setTextColor(textColor);
            line.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            root.addView(line);
        }
    }
}
