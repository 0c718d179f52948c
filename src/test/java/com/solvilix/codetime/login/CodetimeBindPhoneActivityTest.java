/*
 * Exercises the phone-binding screen against the stub server. boot sets up the account service and
 * one-click login, available or not, and signInWithoutPhone makes a new phoneless account;
 * openBindPhone then starts the screen. The first test covers the SMS path: no code is sent before
 * the agreement is ticked, the send button counts down, and a wrong code toasts and keeps the
 * screen. A right code finishes with RESULT_OK and adds a phone identity. The second test finishes
 * at once for a reader who already has a phone. The third covers the one-click page: its
 * switch-number view falls back to the typed form, and a successful result binds the number.
 */
package com.solvilix.codetime.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.ApiFixture.socials;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.solvilix.base.http.SBClient;
import com.solvilix.base.http.cookiestore.PersistentCookieStore;
import com.solvilix.biz.account.user.AccountServiceImpl;
import com.solvilix.biz.account.user.http.LoginApi;
import com.solvilix.biz.shanyan.ShanyanInitializer;
import com.solvilix.biz.skeleton.boot.BootLoader;
import com.solvilix.codetime.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.UUID;
import java.util.concurrent.TimeUnit;

import apistub.ApiServer;
import apistub.LoginRoutes;
import app.account.AccountService;
import locator.ServiceLocator;
import testing.ApiFixture;

@RunWith(RobolectricTestRunner.class)
public class CodetimeBindPhoneActivityTest {

    /** Boots the account service and one-click login, available or not, as after the privacy accept. */
    private static AccountService boot(Application app, boolean oneClickAvailable) {
        // Called for its side effect of starting the stub server before the account service or
        // boot talk to it.
        ApiFixture.server();
        AccountService account = new AccountServiceImpl(null);
        ServiceLocator.getInstance().register(AccountService.class, account);
        // Set before the modules are booted below, which is when one-click login is initialized.
        OneKeyLoginManager.getInstance().setAvailable(oneClickAvailable);
        BootLoader.getInstance().registerModule(
                new ShanyanInitializer("YOUR_SHANYAN_APP_ID", "flash_codetime_android", true, -11170305));
        BootLoader.getInstance().initModules(app);
        BootLoader.getInstance().onPrivacyAccepted(app);
        return account;
    }

    /** Signs in as a new account made from a third-party identity: it has no phone. */
    private static void signInWithoutPhone(Application app) {
        // Drops any earlier session so the social login below is the only one.
        PersistentCookieStore.getIntance(app).removeAll();
        LoginApi api = SBClient.getInstanceV3(app).getClient().create(LoginApi.class);
        // A random access token gives a new identity on each call, so each call makes a different
        // account that has no phone yet.
        String token = api.loginWithSocial(LoginApi.body("app_name", "qq_codetime",
                "access_token", "qq-" + UUID.randomUUID())).toBlocking().single().token;
        // Needs the token from the social login just made.
        api.createSocialAccount(LoginApi.body("app_name", "qq_codetime", "token", token)).toBlocking().single();
    }

    private static Activity openBindPhone(Application app) {
        return Robolectric.buildActivity(CodetimeBindPhoneActivity.class,
                CodetimeBindPhoneActivity.newIntent(app, true)).setup().get();
    }

    @Test
    public void aCodeSentToThePhoneBindsItToTheAccount() {
        Application app = RuntimeEnvironment.getApplication();
        AccountService account = boot(app, false);
        signInWithoutPhone(app);
        ApiServer server = ApiFixture.server();
        Activity screen = openBindPhone(app);
        EditText phone = screen.findViewById(R.id.login_bind_phone_input);
        // The form only shows after the screen has checked the account, so the test waits for it.
        ApiFixture.waitFor(phone::isShown);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.login_bind_phone_skip).getVisibility());

        phone.setText("13612345678");
        // Eleven digits are shown grouped 3-4-4 with spaces.
        assertEquals("136 1234 5678", phone.getText().toString());
        Button send = screen.findViewById(R.id.login_bind_phone_send_sms);
        send.performClick();
        // Without the agreement ticked, the click only toasts and the stub records no code.
        assertEquals("请先勾选同意《用户使用协议》和《隐私政策》", ShadowToast.getTextOfLatestToast());
        assertNull(LoginRoutes.issuedSmsCode(server, "13612345678"));

        ((CheckBox) screen.findViewById(R.id.login_bind_phone_agreement_check)).setChecked(true);
        // Keeps the idle label to prove below that the countdown replaced it.
        CharSequence idle = send.getText();
        send.performClick();
        ApiFixture.waitFor(() -> LoginRoutes.issuedSmsCode(server, "13612345678") != null);
        // Advances the main looper two seconds so the countdown has ticked.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertFalse("the button counts down", send.isEnabled());
        assertNotEquals(idle.toString(), send.getText().toString());

        EditText code = screen.findViewById(R.id.login_bind_phone_code_input);
        // Picks a code that cannot match the issued one: 111111 if the server issued 000000, and
        // 000000 otherwise.
        code.setText("000000".equals(LoginRoutes.issuedSmsCode(server, "13612345678")) ? "111111" : "000000");
        screen.findViewById(R.id.login_bind_phone_submit).performClick();
        ApiFixture.waitFor(() -> "验证码错误或已过期".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong code leaves the screen open for another try.
        assertFalse(screen.isFinishing());

        code.setText(LoginRoutes.issuedSmsCode(server, "13612345678"));
        screen.findViewById(R.id.login_bind_phone_submit).performClick();
        ApiFixture.waitFor(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(socials(account.fetchUserDetail(app).toBlocking().single()).contains("phone"));
    }

    @Test
    public void aUserWhoHasAPhoneIsDoneAtOnce() {
        Application app = RuntimeEnvironment.getApplication();
        // The reader already has a phone, so no account is made here.
        boot(app, false);
        ApiFixture.signIn(app, "reader", "reader-pass");
        Activity screen = openBindPhone(app);
        ApiFixture.waitFor(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    @Test
    public void theOneClickPageBindsTheDevicesNumberOrLetsTheUserTypeOne() {
        Application app = RuntimeEnvironment.getApplication();
        try {
            AccountService account = boot(app, true);
            signInWithoutPhone(app);
            // Keeps the next one-click page open, so its custom views can be inspected.
            OneKeyLoginManager.getInstance().keepNextPageOpen();
            Activity typed = openBindPhone(app);
            // The screen hands its theme config to the manager when it asks for the one-click
            // page, so this waits for that request.
            ApiFixture.waitFor(() -> OneKeyLoginManager.getInstance().getAuthThemeConfig() != null);
            View custom = OneKeyLoginManager.getInstance().getAuthThemeConfig().getCustomViews().get(0);
            TextView other = custom.findViewById(R.id.bay_login);
            assertEquals("更换手机号", other.getText().toString());
            // The click closes the one-click path and shows the typed-number form on the same
            // activity.
            other.performClick();
            ShadowLooper.idleMainLooper();
            assertTrue(typed.findViewById(R.id.login_bind_phone_input).isShown());

            // A second phoneless account, so the one-click bind has something to bind.
            signInWithoutPhone(app);
            // Queues the result the next one-click login returns, carrying a token for the new
            // number.
            OneKeyLoginManager.getInstance().setNextLoginResult(1000, "{\"token\":\"onekey-new-phone\"}");
            Activity oneClick = openBindPhone(app);
            ApiFixture.waitFor(oneClick::isFinishing);
            assertEquals(Activity.RESULT_OK, shadowOf(oneClick).getResultCode());
            assertTrue(socials(account.fetchUserDetail(app).toBlocking().single()).contains("phone"));
        } finally {
            // The manager is a singleton, so availability is reset even on failure to keep later
            // tests on the typed path.
            OneKeyLoginManager.getInstance().setAvailable(false);
        }
    }
}
