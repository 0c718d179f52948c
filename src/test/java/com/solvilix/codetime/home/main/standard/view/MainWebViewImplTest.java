/*
 * Checks the home tab's web page inside HomeActivity. The page is the pager child whose WebView
 * last loaded HOME_URL, and its WebViewClient is called directly to stand for a finished or failed
 * load. Reselecting the home tab is done by selecting another bottom item and then home. After a
 * good load it must load the FOCUS script; after a failed one it must load HOME_URL again. A
 * second test waits for the page's bell to show 2 and checks that a click opens the notifications
 * page.
 */
package com.solvilix.codetime.home.main.standard.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.solvilix.biz.common.cview.notification.NotificationIconView;
import com.solvilix.biz.common.cview.SolvilixViewPager;
import com.solvilix.biz.web.activity.SolvilixWebPageActivity;
import com.solvilix.codetime.home.thiz.HomeActivity;
import com.zalletra.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testing.ApiFixture;
import testing.HomeFixture;

@RunWith(RobolectricTestRunner.class)
public class MainWebViewImplTest {
    /**
     * Matched exactly against each page's last loaded URL, so any change to its query makes
     * homePage throw.
     */
    private static final String HOME_URL =
            "https://web.solvilix.com/codetime-x/mobile/home?utm_source=codetime_app&utm_medium=app_tab";
    /**
     * A javascript: URL, so loading it runs the call in the page; the && guard skips the call when
     * the page defines no such function.
     */
    private static final String FOCUS =
            "javascript:window.onAppHomeMainPageFocus && window.onAppHomeMainPageFocus()";

    /**
     * Depth-first search: returns the root itself if it matches, else the first match among its
     * children in order, or null.
     */
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The home tab's page: the pager's page that loaded the home URL. */
    private static View homePage(HomeActivity home) {
        SolvilixViewPager pager = home.findViewById(R.id.view_pager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            WebView web = find(pager.getChildAt(i), WebView.class);
            // Pages that did not load the home URL are skipped, so the first page that did is
            // returned.
            if (web != null && HOME_URL.equals(shadowOf(web).getLastLoadedUrl())) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page loaded the home URL");
    }

    private static void reselectHome(BottomNavigationView bar) {
        // Selecting discover first makes the second call a real change of selection, so home's
        // selection handling runs again.
        bar.setSelectedItemId(R.id.discover);
        bar.setSelectedItemId(R.id.home);
    }

    @Test
    public void theHomeTabFocusesItsPageAndReloadsAfterAFailedLoad() {
        HomeActivity home = HomeFixture.startHome();
        BottomNavigationView bar = home.findViewById(R.id.bottom_nav_bar);
        View page = homePage(home);
        WebView web = find(page, WebView.class);
        WebViewClient client = shadowOf(web).getWebViewClient();

        client.onPageFinished(web, HOME_URL);
        reselectHome(bar);
        // The page finished without error, so reselecting only tells it that it has focus and does
        // not reload it.
        assertEquals("shown again, the page is told it has focus", FOCUS, shadowOf(web).getLastLoadedUrl());

        client.onReceivedError(web, -2, "net::ERR_NAME_NOT_RESOLVED", HOME_URL);
        client.onPageFinished(web, HOME_URL);
        // The error alone reloads nothing; the last load is still the earlier FOCUS script.
        assertEquals(FOCUS, shadowOf(web).getLastLoadedUrl());
        reselectHome(bar);
        // The finish after the error did not clear the failure, so reselecting now reloads the
        // page.
        assertEquals("a failed load is loaded again", HOME_URL, shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void itsBellOpensTheNotifications() {
        HomeActivity home = HomeFixture.startHome();
        NotificationIconView bell = find(homePage(home), NotificationIconView.class);
        // The badge is filled asynchronously; the click waits for it.
        ApiFixture.waitFor(() -> bell.getBadgeCount() == 2);

        bell.performClick();
        Intent notifications = shadowOf(home).getNextStartedActivity();
        assertEquals(SolvilixWebPageActivity.class.getName(), notifications.getComponent().getClassName());
        assertTrue(notifications.getStringExtra(SolvilixWebPageActivity.EXTRA_URL)
                .startsWith("https://web.app.example/codetime/app/notifications?source="));
    }
}
