package app.storage;

import android.content.Context;

/**
 * Screen measures of the device.
 */
public final class DensityUtils {

    private DensityUtils() {
    }

    /** The screen width in pixels. */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
