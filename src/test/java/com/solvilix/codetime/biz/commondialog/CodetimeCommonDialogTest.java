/*
 * Checks the general popup as the home chain shows it. The popup is fetched from the server and
 * recorded as shown at the moment it is shown. Its image button opens the linked web page and
 * closes the popup, but without a link the button does nothing and only the close button dismisses
 * it.
 */
package com.solvilix.codetime.biz.commondialog;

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
import com.solvilix.codetime.biz.commondialog.api.CodetimeCommonDialogApiService;
import com.solvilix.codetime.home.thiz.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.account.AccountService;
import locator.ServiceLocator;
import testing.ApiFixture;

@RunWith(RobolectricTestRunner.class)
public class CodetimeCommonDialogTest {

    @Test
    public void theGeneralPopupIsRecordedAsShownAndItsButtonOpensTheLink() {
        Application app = RuntimeEnvironment.getApplication();
        // Home looks up the account service through ServiceLocator, so one is registered, and the
        // user detail is fetched before home starts.
        ServiceLocator.getInstance().register(AccountService.class, new AccountServiceImpl(null));
        ApiFixture.signIn(app, "reader", "reader-pass");
        new AccountServiceImpl(null).fetchUserDetail(app).toBlocking().single();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Home's first started activity is the permission prompt; taking it off the queue lets the
        // later check see the popup's page instead.
        shadowOf(home).getNextStartedActivity(); // the system's permission prompt

        // As the chain node fetches and shows it.
        CommonDialog data = CodetimeCommonDialogApiService.Companion.get(home).fetchCommonDialog().toBlocking().single();
        // The id is not recorded as shown until show() runs.
        assertFalse(CodetimeDialogSpKt.isShown(home, "gp-2026-spring"));
        CodetimeCommonDialog dialog = new CodetimeCommonDialog(home, data);
        dialog.show();
        assertTrue(CodetimeDialogSpKt.isShown(home, "gp-2026-spring"));

        // The button starts SolvilixWebPageActivity with the link in its "url" extra and dismisses
        // the popup.
        dialog.findViewById(R.id.img_btn).performClick();
        Intent page = shadowOf(home).getNextStartedActivity();
        assertEquals(SolvilixWebPageActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://web.app.example/codetime/app/spring-camp", page.getStringExtra("url"));
        assertFalse(dialog.isShowing());

        // Every field but the id and the last one is empty, so this popup has no link.
        CodetimeCommonDialog noLink = new CodetimeCommonDialog(home, new CommonDialog("", "", "", "gp-x", "", "x"));
        noLink.show();
        noLink.findViewById(R.id.img_btn).performClick();
        assertTrue("without a link the popup stays", noLink.isShowing());
        noLink.findViewById(R.id.img_close).performClick();
        assertFalse(noLink.isShowing());
    }
}
