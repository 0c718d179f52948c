package com.solvilix.nightmode.renderer;

import android.graphics.drawable.ColorDrawable;
import android.view.View;

/**
 * Covers a view with a dim layer in night mode and takes the layer off in day mode.
 */
public final class NightThemeCover {
    /** Black at 40 %: the night layer drawn over the view's content. */
    private static final int NIGHT_COVER_COLOR = 0x66000000;

    private NightThemeCover() {
    }

    public static void applyNightTheme(View view) {
        view.setForeground(new ColorDrawable(NIGHT_COVER_COLOR));
    }

    public static void applyDayTheme(View view) {
        view.setForeground(null);
    }
}
