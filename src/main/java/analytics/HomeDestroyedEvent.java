package analytics;

import android.app.Activity;

/**
 * The home screen was destroyed.
 */
public class HomeDestroyedEvent extends HomeEvent {

    public HomeDestroyedEvent(Activity activity) {
        super(activity);
    }
}
