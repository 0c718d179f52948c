/*
 * Checks the custom popups that home shows by business type. The praise popup either rates in the
 * store, shows a toast when no store is installed, or opens feedback. The newcomer gift popup and
 * the image popup open their web pages. Each popup is fetched for its type and shown through one
 * helper, which builds a signed-in home screen on its first call and reuses it after that.
 */
package com.solvilix.codetime.biz.customdialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.solvilix.biz.account.user.AccountServiceImpl;
import com.solvilix.biz.web.activity.SolvilixWebPageActivity;
import com.solvilix.codetime.R;
import com.solvilix.codetime.biz.commondialog.api.CodetimeCommonDialogApi.CommonDialog;
import com.solvilix.codetime.home.thiz.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.account.AccountService;
import customdialog.CustomDialogService;
import locator.ServiceLocator;
import testing.ApiFixture;

@RunWith(RobolectricTestRunner.class)
public class CodetimeCustomDialogTest {

    /**
     * Built lazily by show and reused for every popup in one test; JUnit makes a new instance for
     * each test, so each test gets its own home.
     */
    private HomeActivity home;

    /** The popup as the chain node shows it on home: fetched for its business type, then shown. */
    private CodetimeCustomDialog show(String businessType) {
        // Setup runs once: an account service for home's lookups, a signed-in reader with their
        // detail fetched, then home.
        if (home == null) {
            Application app = RuntimeEnvironment.getApplication();
            ServiceLocator.getInstance().register(AccountService.class, new AccountServiceImpl(null));
            ApiFixture.signIn(app, "reader", "reader-pass");
            new AccountServiceImpl(null).fetchUserDetail(app).toBlocking().single();
            home = Robolectric.buildActivity(HomeActivity.class).setup().get();
            // The permission prompt that home starts first is drained so that nextStarted sees
            // only what the popups start.
            shadowOf(home).getNextStartedActivity(); // the system's permission prompt
        }
        // The popup's data is fetched for its business type, and the business type is also passed
        // to the dialog.
        CommonDialog data = CustomDialogService.getInstance(home).fetchCommonDialog(businessType).toBlocking().single();
        CodetimeCustomDialog dialog = new CodetimeCustomDialog(home, data, businessType);
        dialog.show();
        return dialog;
    }

    /**
     * Takes the next activity started from home off Robolectric's queue, or null when nothing has
     * been started.
     */
    private Intent nextStarted() {
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void thePraisePopupRatesInTheStoreOrSaysThereIsNoneAndOpensFeedback() {
        CodetimeCustomDialog dialog = show("praise_guide");
        // Showing the popup records its business type as shown.
        assertTrue(CustomDialogPrefsKtKt.isShown(home, "praise_guide"));
        dialog.findViewById(R.id.praise_to_grade_tv).performClick();
        Intent store = nextStarted();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store is opened with a market details URI for the app's package.
        assertEquals("market://details?id=com.zalletra", store.getDataString());
        assertFalse(dialog.isShowing());

        // With checkActivities on, Robolectric throws ActivityNotFoundException for an intent that
        // no activity resolves, so the store intent fails and the popup shows its toast. It is
        // turned back off so that the later starts are not checked.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        show("praise_guide").findViewById(R.id.praise_to_grade_tv).performClick();
        assertEquals("抱歉！本地没有安装应用商店，无法评价", ShadowToast.getTextOfLatestToast());
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);

        // A fresh popup is shown for the feedback branch, since both buttons dismiss the popup
        // they sit on.
        dialog = show("praise_guide");
        dialog.findViewById(R.id.praise_to_feedback_tv).performClick();
        Intent feedback = nextStarted();
        assertEquals(SolvilixWebPageActivity.class.getName(), feedback.getComponent().getClassName());
        assertEquals("https://web.app.example/codetime/app/feedback", feedback.getStringExtra("url"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void theNewcomerGiftPopupOpensTheGiftPage() {
        CodetimeCustomDialog dialog = show("free_newcomer_gift");
        dialog.findViewById(R.id.newcomer_gift_tv).performClick();
        // The gift button opens the gift redirect page through the web screen's "url" extra.
        assertEquals("https://web.app.example/codetime/app/redirect-wxmp-newer-gift", nextStarted().getStringExtra("url"));
        assertFalse(dialog.isShowing());
        // The gift popup was recorded as shown when it was shown.
        assertTrue(CustomDialogPrefsKtKt.isShown(home, "free_newcomer_gift"));
    }

    @Test
    public void anImagePopupOpensItsLink() {
        CodetimeCustomDialog dialog = show("image_popup");
        dialog.findViewById(R.id.link_iv).performClick();
        Intent page = nextStarted();
        assertEquals(SolvilixWebPageActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://web.app.example/codetime/app/contest", page.getStringExtra("url"));
        assertFalse(dialog.isShowing());

        // Built by hand with empty link fields, so the image has nowhere to go.
        CommonDialog noLink = new CommonDialog("", "", "", "cp-image", "", "编程挑战赛");
        CodetimeCustomDialog stays = new CodetimeCustomDialog(home, noLink, "image_popup");
        stays.show();
        stays.findViewById(R.id.link_iv).performClick();
        assertTrue("without a link the popup stays", stays.isShowing());
        // The transparent image dismisses the popup.
        stays.findViewById(R.id.transparent_iv).performClick();
        assertFalse(stays.isShowing());
    }
}
