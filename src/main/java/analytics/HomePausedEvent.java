package analytics;

import android.app.Activity;

/**
 * The home screen was paused.
 */
public class HomePausedEvent extends HomeEvent {

    public HomePausedEvent(Activity activity) {
        super(activity);
    }
}
