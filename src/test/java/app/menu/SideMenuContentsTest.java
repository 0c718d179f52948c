/*
 * Opens home, switches the bottom navigation to the mine tab and checks the side menu's content
 * fetched from the API test server. The entrance becomes visible, and a click on it starts the web
 * page activity with the server's link. The grid fills with the server's three menus, and clicking
 * an item opens that item's own link.
 */
package app.menu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.solvilix.biz.web.activity.SolvilixWebPageActivity;
import com.solvilix.codetime.home.thiz.HomeActivity;
import com.zalletra.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testing.ApiFixture;
import testing.HomeFixture;

/** The VIP entrance (VipEntranceFragment) and the menu grid (MenuGridFragment) of home's side menu. */
@RunWith(RobolectricTestRunner.class)
public class SideMenuContentsTest {

    /**
     * Clearing the started activities after the tab switch leaves only the activities started by
     * the test's own clicks to be read.
     */
    private static HomeActivity openSideMenu() {
        HomeActivity home = HomeFixture.startHome();
        ((BottomNavigationView) home.findViewById(R.id.bottom_nav_bar)).setSelectedItemId(R.id.mine);
        shadowOf(home).clearNextStartedActivities();
        return home;
    }

    /**
     * Takes the next started activity, asserts it is the web page activity, and returns the URL
     * passed in its extra. A click that started nothing leaves next null and fails here.
     */
    private static String openedUrl(HomeActivity home) {
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(SolvilixWebPageActivity.class.getName(), next.getComponent().getClassName());
        return next.getStringExtra(SolvilixWebPageActivity.EXTRA_URL);
    }

    @Test
    public void theVipEntranceShowsTheServersImageAndOpensItsLink() {
        HomeActivity home = openSideMenu();
        // The entrance is the parent of the image view. Waiting on its visibility waits for the
        // server data to arrive.
        View entrance = (View) home.findViewById(R.id.image).getParent();
        ApiFixture.waitFor(() -> entrance.getVisibility() == View.VISIBLE);

        entrance.performClick();
        assertEquals("https://web.solvilix.com/codetime/mobile/vip-landing?utm_source=mine_entrance&solvilix_immersive_mode=true",
                openedUrl(home));
    }

    @Test
    public void theMenuGridShowsTheServersMenusAndOpensThem() {
        HomeActivity home = openSideMenu();
        GridView grid = home.findViewById(R.id.grid);
        ApiFixture.waitFor(() -> grid.getAdapter().getCount() == 3);

        assertEquals(View.VISIBLE, ((View) grid.getParent()).getVisibility());
        // Builds the second item's view straight from the adapter, both to read its title and to
        // pass to the item click.
        View second = grid.getAdapter().getView(1, null, grid);
        assertEquals("我的成就", ((TextView) second.findViewById(R.id.title)).getText().toString());
        grid.performItemClick(second, 1, 1);
        assertEquals("https://web.example/codetime/app/study-achieve", openedUrl(home));
    }
}
