/*
 * Builds the home screen's course view by hand and checks what it shows and starts. The view is a
 * MainViewImpl wired to a CodeTimeHomePresenter with a MainModelImpl, on a HomeActivity from
 * HomeFixture. The first test reads the tab strip made from the homepage menus: four titles, the
 * URL of the first pager page, a second-tab tap that moves the pager, and a fourth-tab tap that
 * only shows a dialog. The second test checks that the third menu opens a separate web page while
 * the pager and the strip stay on the second. The third test covers the study card, the
 * user-course entry, the notification bell and the hidden membership banner. tabStrip clears
 * started intents, so each assertion sees only what its own tap started.
 */
package com.solvilix.codetime.home.main.standard.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.solvilix.biz.common.cview.notification.NotificationIconView;
import com.solvilix.biz.web.activity.SolvilixWebPageActivity;
import com.solvilix.codetime.home.main.standard.model.MainModelImpl;
import com.solvilix.codetime.home.thiz.HomeActivity;
import com.solvilix.codetime.home.usercourse.UserCourseActivity;
import com.solvilix.ui.cview.tl.TabLayout;
import com.zalletra.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import app.codetime.CodeTimeHomePresenter;
import testing.ApiFixture;
import testing.HomeFixture;

@RunWith(RobolectricTestRunner.class)
public class MainViewImplTest {

    /** The course view as home's presenter holds it: CodeTimeHomePresenter's view on the home screen. */
    private static MainViewImpl courseView(HomeActivity home) {
        MainViewImpl view = new MainViewImpl(home);
        CodeTimeHomePresenter controller = new CodeTimeHomePresenter(home);
        controller.setView(view);
        controller.setModel(new MainModelImpl());
        // attach comes after setView and setModel, and refreshCourse after attach, so the
        // presenter holds both before it is asked to load the course.
        controller.attach();
        controller.refreshCourse();
        return view;
    }

    /** Puts the view on the screen, so that its pager makes its pages. */
    private static void show(HomeActivity home, View root) {
        home.addContentView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Idling the main looper runs the layout and posted work that adding the view queues,
        // which is when the pager creates its page views.
        ShadowLooper.idleMainLooper();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String openedUrl(HomeActivity home) {
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(SolvilixWebPageActivity.class.getName(), next.getComponent().getClassName());
        // Fails at once if the tap started anything other than the web page screen; otherwise
        // returns the url extra it carries.
        return next.getStringExtra(SolvilixWebPageActivity.EXTRA_URL);
    }

    private static ViewGroup tabStrip(HomeActivity home, View root) {
        // The tab views are children of the TabLayout's first child, not of the TabLayout itself.
        ViewGroup strip = (ViewGroup) ((ViewGroup) root.findViewById(R.id.tabs)).getChildAt(0);
        // The menus arrive asynchronously; four tabs mean they are all in before the view is
        // shown.
        ApiFixture.waitFor(() -> strip.getChildCount() == 4);
        show(home, root);
        // Intents started while the view was built are dropped, so the next getNextStartedActivity
        // returns only what a test's tap started.
        shadowOf(home).clearNextStartedActivities();
        return strip;
    }

    @Test
    public void theMenusBecomeTabsOverWebPages() {
        HomeActivity home = HomeFixture.startHome();
        View root = courseView(home).getView();
        ViewGroup strip = tabStrip(home, root);

        List<String> titles = new ArrayList<>();
        for (int i = 0; i < strip.getChildCount(); i++) {
            titles.add(((TextView) strip.getChildAt(i)).getText().toString());
        }
        assertEquals(List.of("推荐", "Python", "训练营", "直播"), titles);
        assertEquals(View.VISIBLE, root.findViewById(R.id.tabs).getVisibility());
        ViewPager pager = root.findViewById(R.id.viewPager);
        // Page 0 exists only after show; its last loaded URL is read from the shadow of the raw
        // WebView inside its BayWebView.
        WebView first = (WebView) ((com.solvilix.lib.webview.BayWebView) pager.getChildAt(0)
                .findViewById(R.id.web_view)).getRawWebView();
        assertEquals("https://web.solvilix.com/codetime-x/mobile/recommend", shadowOf(first).getLastLoadedUrl());

        strip.getChildAt(1).performClick();
        assertEquals(1, pager.getCurrentItem());
        // The fourth tab is expected to show a dialog with this message instead of switching
        // pages, as the assertion after it checks.
        strip.getChildAt(3).performClick();
        AlertDialog soon = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(soon.isShowing());
        assertEquals("即将上线 敬请期待", ((TextView) soon.findViewById(android.R.id.message)).getText().toString());
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void anImmersiveMenuOpensOutsideTheTabs() {
        HomeActivity home = HomeFixture.startHome();
        View root = courseView(home).getView();
        ViewGroup strip = tabStrip(home, root);
        ViewPager pager = root.findViewById(R.id.viewPager);

        // The second tab is selected first, so the strip can be seen returning to index 1 after
        // the third tab's tap.
        strip.getChildAt(1).performClick();
        strip.getChildAt(2).performClick();
        // This menu's URL carries an immersive-mode flag and opens as a separate screen, not as a
        // pager page.
        assertEquals("https://web.solvilix.com/codetime-x/mobile/camp?solvilix_immersive_mode=true", openedUrl(home));
        assertEquals(1, pager.getCurrentItem());
        assertEquals("the strip goes back to the page shown", 1, ((TabLayout) root.findViewById(R.id.tabs)).getCurrentItem());
    }

    @Test
    public void theStudyCardMyCoursesAndTheBell() {
        HomeActivity home = HomeFixture.startHome();
        MainViewImpl view = courseView(home);
        View root = view.getView();
        View normal = root.findViewById(R.id.normal_card);
        // The card is filled asynchronously; a non-empty course title marks it as loaded.
        ApiFixture.waitFor(() -> text(normal, R.id.course_title).length() > 0);
        assertEquals(View.VISIBLE, normal.getVisibility());
        // Drops intents started during loading, so the card tap below is the only source of the
        // next one.
        shadowOf(home).clearNextStartedActivities();

        assertEquals("Python 入门", text(normal, R.id.course_title));
        assertEquals("05", text(normal, R.id.course_progress));
        assertEquals("第五关", text(normal, R.id.title));
        assertEquals("条件判断", text(normal, R.id.subtitle));
        normal.findViewById(R.id.click_view).performClick();
        assertEquals("https://web.learning.example/study/chapter/m/c101?immersive_mode=true", openedUrl(home));

        root.findViewById(R.id.course_home_user_course_entry).performClick();
        assertEquals(UserCourseActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // The bell is taken as the last child of the top-right container.
        NotificationIconView bell = (NotificationIconView)
                ((ViewGroup) root.findViewById(R.id.course_home_top_right_container)).getChildAt(
                        ((ViewGroup) root.findViewById(R.id.course_home_top_right_container)).getChildCount() - 1);
        // The count is pushed to the view and read back from the bell at once, with no wait.
        view.setNotificationCount(3);
        assertEquals(3, bell.getBadgeCount());
        bell.performClick();
        assertTrue(openedUrl(home).startsWith("https://web.app.example/codetime/app/notifications?source="));

        assertEquals("no expiry banner for a reader who is no member", View.GONE,
                root.findViewById(R.id.discover_home_vip_tips_banner).getVisibility());
        // Checking the banner's visibility starts nothing, and all earlier intents have been
        // consumed, so the queue is empty.
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}
