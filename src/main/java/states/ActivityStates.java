package states;

import android.app.Activity;

/**
 * Whether an activity can still show anything.
 */
public class ActivityStates {
    public static final ActivityStates INSTANCE = new ActivityStates();

    private ActivityStates() {
    }

    /** False for null and for an activity that is finishing or destroyed. */
    public boolean isAlive(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}
