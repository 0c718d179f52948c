/*
 * GridView that measures itself tall enough to show every row instead of scrolling, for use inside
 * a scrolling parent.
 */
package com.solvilix.codetime.common.cview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 高度按全部子项测量的 GridView。
 */
public class ExpandAllGridView extends GridView {


    public ExpandAllGridView(Context context) {
        super(context);
    }

    public ExpandAllGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandAllGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MeasureSpec keeps its mode in the top two bits, so the size is shifted right by 2:
        // Integer.MAX_VALUE >> 2 gives 536870911, which fits the size bits.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);

    }
}
