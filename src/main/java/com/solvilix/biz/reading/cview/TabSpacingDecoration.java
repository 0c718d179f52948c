package com.solvilix.biz.reading.cview;

import android.graphics.Rect;

import com.solvilix.ui.cview.tl.TabLayout;

/**
 * Tab spacing: a gap between tabs, the same space above and below each, and wider room before the
 * first tab and after the last.
 */
public class TabSpacingDecoration implements TabLayout.ItemDecoration {
    private final int spacing;
    private final int vertical;
    private final int start;
    private final int end;

    public TabSpacingDecoration(int spacing, int vertical, int start, int end) {
        this.spacing = spacing;
        this.vertical = vertical;
        this.start = start;
        this.end = end;
    }

    @Override
    public void getItemOffsets(Rect outRect, int position, int count) {
        outRect.set(position == 0 ? start : spacing, vertical,
                position == count - 1 ? end : 0, vertical);
    }
}
