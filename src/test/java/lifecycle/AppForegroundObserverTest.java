/*
 * Checks that AppForegroundObserver, set up through LifecycleInitializer, tells a listener about
 * the foreground, passing the resumed activity, and then about the background. The process
 * lifecycle must first be started by hand through its content provider. The listener is removed in
 * finally so the singleton does not keep it for later tests.
 */
package lifecycle;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.logupload.StatsInitializer;

@RunWith(RobolectricTestRunner.class)
public class AppForegroundObserverTest {

    @Test
    public void listenersHearForegroundWithTheResumedScreenAndBackground() {
        Application app = RuntimeEnvironment.getApplication();
        // The manifest's provider starts the process lifecycle when the app starts.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class, "com.zalletra.lifecycle-process");
        new LifecycleInitializer(new StatsInitializer()).init(app);
        List<String> heard = new ArrayList<>();
        AppForegroundObserver.Listener listener = new AppForegroundObserver.Listener() {
            @Override
            public void onForeground(Activity activity) {
                // Records the simple class name, or the text null when no activity is given, so
                // the list can be compared with plain strings.
                heard.add("foreground " + (activity == null ? null : activity.getClass().getSimpleName()));
            }

            @Override
            public void onBackground() {
                heard.add("background");
            }
        };
        AppForegroundObserver.getInstance().addListener(listener);
        try {
            ActivityController<AppCompatActivity> screen = Robolectric.buildActivity(AppCompatActivity.class);
            // The theme is set before setup because an AppCompatActivity needs an AppCompat theme
            // when it is created.
            screen.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat);
            screen.setup();
            screen.pause().stop();
            // ProcessLifecycleOwner reports the stop only after a short delay, and idling the main
            // looper for 2 s runs past it so the background call is heard.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

            // Exactly these two events, in this order: the resume gives one foreground call and
            // the stop gives one background call.
            assertEquals(List.of("foreground AppCompatActivity", "background"), heard);
        } finally {
            AppForegroundObserver.getInstance().removeListener(listener);
        }
    }
}
