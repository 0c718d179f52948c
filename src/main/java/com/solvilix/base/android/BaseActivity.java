package com.solvilix.base.android;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

/**
 * Base of the app's activities: an AppCompat activity whose status bar the screens colour.
 */
public class BaseActivity extends RxAppCompatActivity {

    private StatusBarHelper softBar;

    /** The status bar, to colour with the screen's theme. */
    public StatusBarHelper getSoftBar() {
        if (softBar == null) {
            softBar = new StatusBarHelper(this);
        }
        return softBar;
    }
}
