package com.solvilix.base.android;

import android.app.Activity;

/**
 * Colours the status bar of one activity.
 */
public class StatusBarHelper {

    private final Activity activity;

    public StatusBarHelper(Activity activity) {
        this.activity = activity;
    }

    public void setColor(int color) {
        activity.getWindow().setStatusBarColor(color);
    }
}
