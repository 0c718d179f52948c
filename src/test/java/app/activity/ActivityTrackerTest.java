/*
 * Checks that ActivityTracker.finishUntil finishes the activities opened after the newest one
 * registered under the given name. It also checks that the call finishes nothing and returns false
 * when no activity carries that name.
 */
package app.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ActivityTrackerTest {

    @Test
    public void finishUntilClosesTheScreensAboveTheNamedOne() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityTracker tracker = ActivityTracker.getInstance();
        // The tracker learns of activities only through lifecycle callbacks, so it is registered
        // before any activity is built. The finally block unregisters it so it stops receiving
        // callbacks after this test.
        app.registerActivityLifecycleCallbacks(tracker);
        try {
            Activity root = Robolectric.buildActivity(Activity.class).setup().get();
            Activity home = Robolectric.buildActivity(Activity.class).setup().get();
            Activity page = Robolectric.buildActivity(Activity.class).setup().get();
            Activity detail = Robolectric.buildActivity(Activity.class).setup().get();
            // Two activities share the name home, which shows that the search stops at the newer
            // one, home, and leaves root alone.
            tracker.setActivityName(root, "home");
            tracker.setActivityName(home, "home");

            // An unknown name and an empty name both return false and leave every activity
            // running.
            assertFalse(tracker.finishUntil("settings"));
            assertFalse(tracker.finishUntil(""));
            assertFalse(detail.isFinishing());

            // Finishing walks down from the top, so detail and page finish, while home and root
            // below them keep running.
            assertTrue(tracker.finishUntil("home"));
            assertTrue(detail.isFinishing());
            assertTrue(page.isFinishing());
            assertFalse(home.isFinishing());
            assertFalse(root.isFinishing());
        } finally {
            app.unregisterActivityLifecycleCallbacks(tracker);
        }
    }
}
