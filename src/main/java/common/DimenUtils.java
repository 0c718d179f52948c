package common;

import android.content.Context;

/**
 * Converts sizes given in dp to pixels.
 */
public final class DimenUtils {

    private DimenUtils() {
    }

    public static int dp(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
