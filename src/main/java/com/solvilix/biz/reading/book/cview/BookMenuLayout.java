package com.solvilix.biz.reading.book.cview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The reading screen's bottom menu: hidden, showing, or expanded to its full size. It reports the
 * content's nested scrolls, so the screen can tuck its floating buttons away.
 */
public class BookMenuLayout extends LinearLayout {

    private boolean expanded;
    private NestedScrollListener nestedScrollListener;

    public BookMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNestedScrollListener(NestedScrollListener listener) {
        this.nestedScrollListener = listener;
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int axes) {
        return (axes & SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        if (nestedScrollListener != null) {
            nestedScrollListener.onNestedScroll(dyConsumed);
        }
    }

    public void hide() {
        expanded = false;
        setVisibility(GONE);
    }

    public void expand() {
        expanded = true;
        setVisibility(VISIBLE);
    }

    /** Shown, but not expanded. */
    public void collapse() {
        expanded = false;
        setVisibility(VISIBLE);
    }

    public boolean isExpanded() {
        return expanded;
    }

    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    public interface NestedScrollListener {
        void onNestedScroll(int yOffset);
    }
}
