package analytics;

import android.app.Activity;

/**
 * A step in the home screen's life, sent through AnalyticsBus; the event's name is its class's.
 */
public abstract class HomeEvent {
    private final Activity activity;

    protected HomeEvent(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }
}
