/*
 * Rebuilds its rows from scratch on each setSteps call: one inflated row per string, with its
 * 1-based index beside it. A null list leaves the view empty.
 */
package com.solvilix.biz.phoneme.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvilix.biz.phoneme.R;

import java.util.List;

/**
 * A numbered list of steps, one row each, numbered from 1.
 */
public class StepsView extends LinearLayout {

    public StepsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setSteps(List<String> steps) {
        removeAllViews();
        if (steps == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < steps.size(); i++) {
            // Inflating with attachToRoot set to false returns the row itself, which addView then
            // appends. For example, three steps give rows numbered 1, 2 and 3.
            View row = inflater.inflate(R.layout.phoneme_item_guide_step, this, false);
            ((TextView) row.findViewById(R.id.tv_step_index)).setText(String.valueOf(i + 1));
            ((TextView) row.findViewById(R.id.tv_step_text)).setText(steps.get(i));
            addView(row);
        }
    }
}
