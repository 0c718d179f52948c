/*
 * Opens the login entry as the app does and checks its two login buttons. The account module is
 * registered with a login config, modules are booted, and the activity is built from the login
 * intent the account service returns. The phone button opens CodetimeLoginActivity on tab 2, and
 * back finishes the entry. The other button, while the agreement is unticked, shows a dialog. Its
 * positive button ticks the agreement and launches CodetimeThirdPartyLoginActivity, which toasts
 * and finishes because the required app is not installed.
 */
package com.solvilix.codetime.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.solvilix.biz.account.user.AccountInitializer;
import com.solvilix.biz.account.user.sdk.login.LoginConfig;
import com.solvilix.biz.skeleton.boot.BootLoader;
import com.solvilix.codetime.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.account.AccountService;
import locator.ServiceLocator;

@RunWith(RobolectricTestRunner.class)
public class CodetimeLoginMainActivityTest {

    private static CodetimeLoginMainActivity openLoginAsTheAppDoes() {
        Application app = RuntimeEnvironment.getApplication();
        // Registered before initModules so that booting sets up the account service looked up
        // next.
        BootLoader.getInstance().registerModule(new AccountInitializer(new LoginConfig.Builder(
                "wechat_app_CODETIME", "WEIBO_OAUTH", "qq_codetime", "codetime").build()));
        BootLoader.getInstance().initModules(app);
        // The intent comes from the service, so the test opens whichever screen the app would
        // open.
        Intent login = ServiceLocator.getInstance().getService(AccountService.class).getLoginIntent(app);
        return Robolectric.buildActivity(CodetimeLoginMainActivity.class, login).setup().get();
    }

    @Test
    public void theLoginEntryOffersWechatAndPhoneLogin() {
        CodetimeLoginMainActivity entry = openLoginAsTheAppDoes();
        assertEquals("微信登录", ((TextView) entry.findViewById(R.id.cl_wx_login)).getText().toString());
        assertEquals("手机号登录", ((TextView) entry.findViewById(R.id.cl_mobile_login)).getText().toString());

        entry.findViewById(R.id.cl_mobile_login).performClick();
        Intent phone = shadowOf(entry).getNextStartedActivity();
        assertEquals(CodetimeLoginActivity.class.getName(), phone.getComponent().getClassName());
        // The default of 0 covers a missing extra, so getting 2 proves the extra was set.
        assertEquals("opens on the password form", 2, phone.getIntExtra("tab", 0));

        entry.onBackPressed();
        assertTrue(entry.isFinishing());
    }

    @Test
    public void wechatLoginAsksForTheAgreementFirstAndNeedsWechatInstalled() {
        CodetimeLoginMainActivity entry = openLoginAsTheAppDoes();
        CheckBox agreement = entry.findViewById(R.id.checkBox);
        // Starts unticked, which is what makes the next click ask first.
        assertFalse(agreement.isChecked());

        entry.findViewById(R.id.cl_wx_login).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work the dialog posted, which ticks the box and starts the next screen.
        ShadowLooper.idleMainLooper();
        assertTrue(agreement.isChecked());
        Intent wechat = shadowOf(entry).getNextStartedActivity();
        assertEquals(CodetimeThirdPartyLoginActivity.class.getName(), wechat.getComponent().getClassName());

        CodetimeThirdPartyLoginActivity auth = Robolectric.buildActivity(CodetimeThirdPartyLoginActivity.class, wechat)
                .setup().get();
        // Runs the screen's start-up work; the Robolectric package manager lists no such app as
        // installed, so it toasts and finishes.
        ShadowLooper.idleMainLooper();
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
        assertTrue(auth.isFinishing());
    }
}
