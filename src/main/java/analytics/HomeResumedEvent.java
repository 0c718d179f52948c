package analytics;

import android.app.Activity;

/**
 * The home screen was resumed.
 */
public class HomeResumedEvent extends HomeEvent {

    public HomeResumedEvent(Activity activity) {
        super(activity);
    }
}
