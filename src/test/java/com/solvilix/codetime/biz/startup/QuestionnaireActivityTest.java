/*
 * Runs start-up under Robolectric for the newbie account and checks that the first intent
 * InitActivity starts names QuestionnaireActivity. That same intent then builds the questionnaire
 * screen. The test checks the URL its web view loaded, that a back press does not finish it, and
 * which links its WebViewClient leaves to the page. Only the quit link among those tried starts
 * HomeActivity with action home_normal and finishes the screen. The steps must stay in this order,
 * because each getNextStartedActivity call removes the intent it returns.
 */
package com.solvilix.codetime.biz.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solvilix.biz.account.user.AccountServiceImpl;
import com.solvilix.codetime.R;
import com.solvilix.codetime.home.thiz.HomeActivity;
import com.solvilix.codetime.startup.InitActivity;
import com.solvilix.lib.webview.BayWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.account.AccountService;
import locator.ServiceLocator;
import testing.ApiFixture;

@RunWith(RobolectricTestRunner.class)
public class QuestionnaireActivityTest {

    @Test
    public void aNewUserIsSentToTheQuestionnaireWhichOnlyItsQuitLinkLeavesForHome() {
        Application app = RuntimeEnvironment.getApplication();
        // The account service is registered before sign-in and before InitActivity is set up, so
        // it is in place when they run.
        ServiceLocator.getInstance().register(AccountService.class, new AccountServiceImpl(null));
        ApiFixture.signIn(app, "newbie", "newbie-pass");
        InitActivity init = Robolectric.buildActivity(InitActivity.class).setup().get();
        // peekNextStartedActivity leaves the intent queued, so the condition can be polled again
        // and the getNextStartedActivity call below still returns it.
        ApiFixture.waitFor(() -> shadowOf(init).peekNextStartedActivity() != null);
        Intent next = shadowOf(init).getNextStartedActivity();
        assertEquals(QuestionnaireActivity.class.getName(), next.getComponent().getClassName());

        QuestionnaireActivity page = Robolectric.buildActivity(QuestionnaireActivity.class, next).setup().get();
        // The raw android.webkit.WebView inside the BayWebView is needed because the Robolectric
        // shadow that records the last URL and the client works on that type.
        WebView raw = (WebView) ((BayWebView) page.findViewById(R.id.wv_profile_questionnaire)).getRawWebView();
        assertEquals("https://web.learning-app.example/codetime/app/user-question", shadowOf(raw).getLastLoadedUrl());

        page.onBackPressed();
        assertFalse("back is ignored", page.isFinishing());

        WebViewClient client = shadowOf(raw).getWebViewClient();
        // false means the page loads this questionnaire sub-page itself.
        assertFalse(client.shouldOverrideUrlLoading(raw, "https://web.learning-app.example/codetime/app/user-question/2"));
        assertTrue("other app links keep their handling",
                client.shouldOverrideUrlLoading(raw, "solvilix.native.app://share?title=t&url=https://x.example/"));
        // The share link is handled natively: it leaves the page and starts a chooser.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(page).getNextStartedActivity().getAction());

        // true with a started HomeActivity shows the app took the link itself, unlike the sub-page
        // above.
        assertTrue(client.shouldOverrideUrlLoading(raw, "solvilix.native.app://webview/quit"));
        Intent home = shadowOf(page).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("home_normal", home.getAction());
        assertTrue(page.isFinishing());
    }
}
