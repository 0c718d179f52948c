/*
 * Puts a ProgressBar, tagged with the phoneme_progress id, in the middle of the activity's content
 * frame. show and hide find it again by that id, so show does nothing when one is already present
 * and hide does nothing when none is.
 */
package com.solvilix.biz.phoneme.widget;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.solvilix.biz.phoneme.R;

/**
 * A loading spinner over the middle of a screen's content.
 */
public final class ProgressHelper {

    private ProgressHelper() {
    }

    public static void show(Activity activity) {
        if (activity.findViewById(R.id.phoneme_progress) != null) {
            return;
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        ProgressBar bar = new ProgressBar(activity);
        bar.setId(R.id.phoneme_progress);
        // The content view is a FrameLayout, so these params centre the bar. Being added last, it
        // is drawn above the screen's own views.
        content.addView(bar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public static void hide(Activity activity) {
        View bar = activity.findViewById(R.id.phoneme_progress);
        if (bar != null) {
            ((ViewGroup) bar.getParent()).removeView(bar);
        }
    }
}
