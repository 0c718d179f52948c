package com.solvilix.biz.phoneme.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.solvilix.biz.phoneme.R;

/**
 * The previous and next buttons at the foot of a guide page. A button shows once the page gives
 * it an action.
 */
public class NavBar extends LinearLayout {
    private final View prev;
    private final View next;

    public NavBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.phoneme_view_nav_bar, this, true);
        prev = findViewById(R.id.btn_prev);
        next = findViewById(R.id.btn_next);
    }

    public void setOnPrev(Runnable action) {
        bind(prev, action);
    }

    public void setOnNext(Runnable action) {
        bind(next, action);
    }

    private static void bind(View button, Runnable action) {
        button.setVisibility(VISIBLE);
        button.setOnClickListener(v -> action.run());
    }
}
