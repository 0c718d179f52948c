/*
 * Checks the study profile page. Opening it records that the user has visited it and loads the
 * profile form in immersive mode. Back is ignored, and the page's quit route starts home with
 * "home_normal" and finishes.
 */
package com.solvilix.codetime.biz.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import com.solvilix.biz.account.user.AccountServiceImpl;
import com.solvilix.codetime.R;
import com.solvilix.codetime.home.thiz.HomeActivity;
import com.solvilix.lib.webview.BayWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testing.ApiFixture;

@RunWith(RobolectricTestRunner.class)
public class ProfileActivityTest {

    @Test
    public void theProfileFormRecordsTheUsersVisitAndItsQuitLinkGoesHome() {
        Application app = RuntimeEnvironment.getApplication();
        ApiFixture.signIn(app, "reader", "reader-pass");
        // The user's detail is fetched before the page opens.
        new AccountServiceImpl(null).fetchUserDetail(app).toBlocking().single();
        // No visit is recorded before the page opens.
        assertFalse(StartupPrefs.isProfilePageVisited(app));

        // As InitActivity opens it for a user with a course and no study profile.
        ProfileActivity page = Robolectric.buildActivity(ProfileActivity.class,
                new Intent(app, ProfileActivity.class)).setup().get();
        WebView raw = (WebView) ((BayWebView) page.findViewById(R.id.wv_profile_questionnaire)).getRawWebView();
        // The form loads with solvilix_immersive_mode=true appended to its query.
        assertEquals("https://web.learning-app.example/codetime/app/user-profile/form?solvilix_immersive_mode=true",
                shadowOf(raw).getLastLoadedUrl());
        // Merely opening the page records the visit.
        assertTrue(StartupPrefs.isProfilePageVisited(app));

        // Back does not close the page, so the quit link is the way out.
        page.onBackPressed();
        assertFalse("back is ignored", page.isFinishing());
        // The quit route is consumed (true), starts home with the "home_normal" action and
        // finishes the page.
        assertTrue(shadowOf(raw).getWebViewClient().shouldOverrideUrlLoading(raw, "solvilix.native.app://webview/quit"));
        Intent home = shadowOf(page).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("home_normal", home.getAction());
        assertTrue(page.isFinishing());
    }
}
