/*
 * Starts HomeActivity for the reader account through HomeFixture and checks the home screen as a
 * whole. The first test expects four bottom tabs, a web view that loaded the home URL, every bell
 * showing 2 unread, the options-menu bell opening the notifications page, and plan B stored for
 * one experiment. Other tests cover the popup shown once the notification permission is denied,
 * leaving on a second back press, and the restart that a RefreshEvent triggers at the next resume.
 */
package com.solvilix.codetime.home.thiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.solvilix.biz.common.cview.notification.NotificationIconView;
import com.solvilix.biz.web.activity.SolvilixWebPageActivity;
import com.zalletra.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import abtest.AbTestStore;
import bus.EventBus;
import event.RefreshEvent;
import testing.ApiFixture;
import testing.HomeFixture;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /**
     * Collects every matching view depth-first, the root before its children, so nested matches
     * are found as well.
     */
    static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(views(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }

    @Test
    public void homeShowsItsPagesTheHomePageAndTheUnreadCount() {
        HomeActivity home = HomeFixture.startHome("reader", "reader-pass").get();

        Menu tabs = ((BottomNavigationView) home.findViewById(R.id.bottom_nav_bar)).getMenu();
        assertEquals(4, tabs.size());
        assertEquals("首页", tabs.getItem(0).getTitle().toString());
        assertEquals("我的", tabs.getItem(3).getTitle().toString());
        List<String> loaded = new ArrayList<>();
        for (WebView web : views(home.getWindow().getDecorView(), WebView.class)) {
            loaded.add(shadowOf(web).getLastLoadedUrl());
        }
        // The list of loaded URLs is the failure message, so a failure shows what did load.
        assertTrue(loaded.toString(), loaded.contains(
                "https://web.solvilix.com/codetime-x/mobile/home?utm_source=codetime_app&utm_medium=app_tab"));

        List<NotificationIconView> bells = views(home.getWindow().getDecorView(), NotificationIconView.class);
        // allMatch is true for an empty list, so the non-empty check that follows is what makes
        // this wait meaningful.
        ApiFixture.waitFor(() -> bells.stream().allMatch(bell -> bell.getBadgeCount() == 2));
        assertFalse(bells.isEmpty());
        // The toolbar bell is reached through the options menu's action view and clicked directly.
        shadowOf(home).getOptionsMenu().findItem(R.id.menu_notification).getActionView().performClick();
        Intent notifications = shadowOf(home).getNextStartedActivity();
        assertEquals(SolvilixWebPageActivity.class.getName(), notifications.getComponent().getClassName());
        assertTrue(notifications.getStringExtra(SolvilixWebPageActivity.EXTRA_URL).startsWith(
                "https://web.app.example/codetime/app/notifications?source="));

        // Waits until the plan stored for mobile_network_opt reads B; A is passed as the default.
        ApiFixture.waitFor(() -> "B".equals(AbTestStore.loadPlan(home, "mobile_network_opt", "A")));
    }

    @Test
    public void aDeniedNotificationPermissionRunsThePopupChain() {
        HomeActivity home = HomeFixture.startHome("reader", "reader-pass").get();
        // Starting home is expected to request POST_NOTIFICATIONS at once, before any dialog is
        // showing.
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        assertEquals("android.permission.POST_NOTIFICATIONS", request.requestedPermissions[0]);
        Dialog before = ShadowDialog.getLatestDialog();
        assertTrue(before == null || !before.isShowing());

        // The denial is delivered by calling onRequestPermissionsResult directly with the
        // request's own code and permissions.
        home.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED});
        ApiFixture.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void backTwiceWithinTwoSecondsLeaves() {
        HomeActivity home = HomeFixture.startHome("reader", "reader-pass").get();

        home.onBackPressed();
        // The first press only shows the toast; the second follows at once, well inside the
        // window.
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void aRefreshEventRestartsHomeAtItsNextResume() {
        ActivityController<HomeActivity> controller = HomeFixture.startHome("reader", "reader-pass");
        HomeActivity home = controller.get();
        // Intents from start-up are cleared, so the restart intent is the only one left to read.
        shadowOf(home).clearNextStartedActivities();

        EventBus.post(new RefreshEvent());
        // Posting alone finishes nothing; the restart waits for the next resume.
        assertFalse(home.isFinishing());
        controller.pause().resume();

        assertTrue(home.isFinishing());
        Intent restarted = shadowOf(home).getNextStartedActivity();
        assertNotNull(restarted);
        assertEquals(HomeActivity.class.getName(), restarted.getComponent().getClassName());
        // Exactly one restart intent was started.
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}
