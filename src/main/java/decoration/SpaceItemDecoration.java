/*
 * Adds a 12 dp top offset to every row except the first, so gaps fall only between rows.
 */
package decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import common.DimenUtils;

/**
 * Puts a 12 dp gap between the rows of a vertical list.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private static final int SPACE_DP = 12;

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
            @NonNull RecyclerView.State state) {
        // Position 0 gets no gap, and neither does a view that has left the adapter, which reports
        // NO_POSITION (-1).
        if (parent.getChildAdapterPosition(view) > 0) {
            outRect.top = DimenUtils.dp(view.getContext(), SPACE_DP);
        }
    }
}
