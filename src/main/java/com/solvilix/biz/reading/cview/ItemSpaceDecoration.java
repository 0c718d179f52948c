package com.solvilix.biz.reading.cview;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Spacing of a horizontal list: room before the first item, a gap between items and room after
 * the last, in pixels.
 */
public class ItemSpaceDecoration extends RecyclerView.ItemDecoration {
    private final int start;
    private final int space;
    private final int end;

    public ItemSpaceDecoration(int start, int space, int end) {
        this.start = start;
        this.space = space;
        this.end = end;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        int count = adapter == null ? 0 : adapter.getItemCount();
        outRect.left = position == 0 ? start : space;
        outRect.right = position == count - 1 ? end : 0;
    }
}
