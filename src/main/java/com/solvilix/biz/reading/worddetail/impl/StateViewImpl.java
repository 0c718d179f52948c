package com.solvilix.biz.reading.worddetail.impl;

import android.app.Activity;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.solvilix.biz.reading.R;
import com.solvilix.biz.reading.worddetail.AbsState;
import com.solvilix.biz.reading.worddetail.DetailStyle;

/**
 * The learning-state button of the word detail screen: whether the word is in the notebook.
 * States: 17 not in it, 18 in it, 19 back to not in it after a change that did not go through.
 * A tap reports onSelected (17), onDeselected (18) or onReset (19); the holder then sets the
 * state that holds.
 */
public class StateViewImpl implements AbsState {
    private static final int NOT_SELECTED = 17;
    private static final int SELECTED = 18;
    private static final int RESET = 19;

    private final TextView button;
    private int selectedColor;
    private int normalColor;
    private int state = NOT_SELECTED;
    private StateListener listener;

    public StateViewImpl(Activity activity) {
        button = new TextView(activity);
        selectedColor = ContextCompat.getColor(activity, R.color.biz_reading_color_detail_accent);
        normalColor = ContextCompat.getColor(activity, R.color.color_base_text1);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null) {
                    return;
                }
                if (state == SELECTED) {
                    listener.onDeselected();
                } else if (state == RESET) {
                    listener.onReset();
                } else {
                    listener.onSelected();
                }
            }
        });
        show();
    }

    @Override
    public View getView() {
        return button;
    }

    @Override
    public void setStyle(DetailStyle.Attributes attributes) {
        selectedColor = attributes.getInt(321, selectedColor);
        normalColor = attributes.getInt(322, normalColor);
        if (attributes.has(323)) {
            button.setTextSize(TypedValue.COMPLEX_UNIT_PX, attributes.getInt(323, 0));
        }
        show();
    }

    @Override
    public void setState(StateValue state) {
        this.state = state.value;
        show();
    }

    @Override
    public void setListener(StateListener pStateListener) {
        listener = pStateListener;
    }

    private void show() {
        boolean selected = state == SELECTED;
        button.setText(selected ? R.string.biz_reading_detail_state_added : R.string.biz_reading_detail_state_add);
        button.setTextColor(selected ? selectedColor : normalColor);
        button.setSelected(selected);
    }
}
