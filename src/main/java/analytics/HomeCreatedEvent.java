package analytics;

import android.app.Activity;

/**
 * The home screen was created.
 */
public class HomeCreatedEvent extends HomeEvent {

    public HomeCreatedEvent(Activity activity) {
        super(activity);
    }
}
