/*
 * Robolectric tests drive the third-party bind screen against the local API fixture server. In
 * one, an already linked WeChat identity signs straight in. In the other, an unlinked QQ identity
 * is attached to an existing account through the phone login screen. Each test starts from
 * signedOut, which brings up the fixture server, clears persisted cookies and registers a fresh
 * AccountService in the ServiceLocator. The screen and the assertions then share that account
 * service. Success means the bind screen finishes with RESULT_OK and the service's fetched user
 * detail shows the expected account.
 */
package com.solvilix.codetime.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.ApiFixture.socials;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.solvilix.base.http.Model;
import com.solvilix.base.http.SBClient;
import com.solvilix.base.http.cookiestore.PersistentCookieStore;
import com.solvilix.biz.account.user.AccountServiceImpl;
import com.solvilix.biz.account.user.http.LoginApi;
import com.solvilix.biz.account.user.http.auth.model.Token;
import com.solvilix.biz.account.user.sdk.v3bay.UserDetail;
import com.solvilix.biz.shanyan.ShanyanInitializer;
import com.solvilix.biz.skeleton.boot.BootLoader;
import com.solvilix.codetime.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import apistub.LoginRoutes;
import app.account.AccountService;
import locator.ServiceLocator;
import testing.ApiFixture;

@RunWith(RobolectricTestRunner.class)
public class CodetimeThirdPartyBindAccountActivityTest {

    /**
     * Returns the same AccountService it registers, so the test can query the session that the
     * activity reaches through the ServiceLocator. Removing every cookie leaves no session from an
     * earlier test.
     */
    private static AccountService signedOut(Application app) {
        ApiFixture.server();
        PersistentCookieStore.getIntance(app).removeAll();
        AccountService account = new AccountServiceImpl(null);
        ServiceLocator.getInstance().register(AccountService.class, account);
        return account;
    }

    @Test
    public void aLinkedWechatAccountSignsStraightIn() {
        Application app = RuntimeEnvironment.getApplication();
        AccountService account = signedOut(app);
        Intent intent = new Intent(app, CodetimeThirdPartyBindAccountActivity.class)
                .putExtra("app_name", "wechat_app_CODETIME").putExtra("token", "wx-code-reader");
        // setup() runs create, start and resume. The social login the screen starts completes
        // asynchronously, so the test waits for the screen to finish before reading its result.
        Activity screen = Robolectric.buildActivity(CodetimeThirdPartyBindAccountActivity.class, intent).setup().get();

        ApiFixture.waitFor(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // Fetching the user detail through the registered service shows which account now owns the
        // session. Here it is the account the fixture holds for this WeChat token.
        assertEquals("reader", account.fetchUserDetail(app).toBlocking().single().username);
    }

    @Test
    public void anUnlinkedAccountCanBeBoundToAnExistingOneThroughLogin() {
        Application app = RuntimeEnvironment.getApplication();
        AccountService account = signedOut(app);
        // One-key login is marked unavailable before the Shanyan module boots, so the test goes
        // through the phone number and SMS code form instead.
        OneKeyLoginManager.getInstance().setAvailable(false);
        BootLoader.getInstance().registerModule(new ShanyanInitializer("YOUR_SHANYAN_APP_ID", "flash_codetime_android", true, -11170305));
        // Modules are initialized only after registration, and privacy acceptance comes after
        // initialization, in the same order the boot loader is used elsewhere in these tests.
        BootLoader.getInstance().initModules(app);
        BootLoader.getInstance().onPrivacyAccepted(app);
        // The screen as it comes back after the system recreated it: the identity is known to be
        // unlinked, and it waits for the user's choice.
        Token pending = SBClient.getInstanceV3(app).getClient().create(LoginApi.class)
                .loginWithSocial(LoginApi.body("app_name", "qq_codetime", "access_token", "qq-second-identity"))
                .toBlocking().single();
        // The token comes from calling the social login API directly. It is the same kind of Token
        // the screen would hold after learning the identity is unlinked, and serializing it under
        // "token" lets the screen resume from saved state without logging in again.
        Bundle saved = new Bundle();
        saved.putString("token", Model.toJson(pending));
        Intent intent = new Intent(app, CodetimeThirdPartyBindAccountActivity.class)
                .putExtra("app_name", "qq_codetime").putExtra("token", "qq-second-identity");
        // setup(saved) hands the bundle in as saved instance state, which is how a
        // system-recreated activity receives it.
        Activity screen = Robolectric.buildActivity(CodetimeThirdPartyBindAccountActivity.class, intent)
                .setup(saved).get();
        // With the pending token restored, the screen stays open waiting for a choice rather than
        // finishing on its own.
        assertFalse(screen.isFinishing());

        screen.findViewById(R.id.codetime_third_quick_login).performClick();
        // Robolectric records the start-for-result instead of launching anything, so the test
        // builds the login activity itself from the captured intent.
        ShadowActivity.IntentForResult loginRequest = shadowOf(screen).getNextStartedActivityForResult();
        CodetimeLoginActivity login = Robolectric.buildActivity(CodetimeLoginActivity.class, loginRequest.intent)
                .setup().get();
        ((EditText) login.findViewById(R.id.phone_number_input)).setText("13800138000");
        login.findViewById(R.id.phone_code_button).performClick();
        // The fixture records the SMS code it issued for this number. The test polls until it
        // exists, then types it into the code field.
        ApiFixture.waitFor(() -> LoginRoutes.issuedSmsCode(ApiFixture.server(), "13800138000") != null);
        ((EditText) login.findViewById(R.id.phone_code_input))
                .setText(LoginRoutes.issuedSmsCode(ApiFixture.server(), "13800138000"));
        login.findViewById(R.id.phone_login_button).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ApiFixture.waitFor(login::isFinishing);

        // The login activity's result code and data are delivered back to the bind screen by hand,
        // matched to the original request intent.
        shadowOf(screen).receiveResult(loginRequest.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        ApiFixture.waitFor(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        UserDetail user = account.fetchUserDetail(app).toBlocking().single();
        assertEquals("reader", user.username);
        // The account must now list qq_codetime among its social links. The message prints the
        // full list if it does not.
        assertTrue(socials(user).toString(), socials(user).contains("qq_codetime"));
    }
}
