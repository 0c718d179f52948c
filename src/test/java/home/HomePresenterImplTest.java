/*
 * Checks two behaviours of the home screen started by HomeFixture. On the mine tab it shows the
 * reader's profile, hides the member badge once the privilege answer arrives, and opens settings
 * from the side menu. A ParagraphHighlightEvent posted on the bus makes the presenter save the
 * reading position, which the test observes through log lines under the tag HomePresenterImpl.
 */
package home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.solvilix.codetime.home.thiz.HomeActivity;
import com.solvilix.codetime.setting.SettingActivity;
import com.zalletra.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import bus.EventBus;
import events.ParagraphHighlightEvent;
import testing.ApiFixture;
import testing.HomeFixture;

@RunWith(RobolectricTestRunner.class)
public class HomePresenterImplTest {

    @Test
    public void theSideMenuShowsTheProfileAndOpensSettings() {
        HomeActivity home = HomeFixture.startHome();
        ((BottomNavigationView) home.findViewById(R.id.bottom_nav_bar)).setSelectedItemId(R.id.mine);

        assertEquals("Reader", ((TextView) home.findViewById(R.id.profile_nickname)).getText().toString());
        View vipBadge = home.findViewById(R.id.profile_vip_badge);
        // The privilege fetch answers that the reader is no member: the badge goes.
        ApiFixture.waitFor(() -> vipBadge.getVisibility() == View.GONE);

        // Clears the started-activity queue so the next activity read below is the one the
        // settings click started, not one left from startup.
        shadowOf(home).clearNextStartedActivities();
        home.findViewById(R.id.side_menu_setting).performClick();
        assertEquals(SettingActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aHighlightedParagraphSavesTheReadingPosition() {
        HomeFixture.startHome();
        EventBus.post(new ParagraphHighlightEvent("b1", "a1", "a1p2"));
        // Waits for any line starting with "save process", so either a success or a failure ends
        // the wait. The assertion then requires the success line, so a failure shows up as a
        // failed assertion instead of a timeout.
        ApiFixture.waitFor(() -> ShadowLog.getLogsForTag("HomePresenterImpl").stream()
                .anyMatch(l -> l.msg.startsWith("save process")));
        assertTrue(ShadowLog.getLogsForTag("HomePresenterImpl").stream()
                .anyMatch(l -> l.msg.equals("save process success")));
    }
}
