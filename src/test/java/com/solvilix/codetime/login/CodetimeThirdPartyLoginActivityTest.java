/*
 * Robolectric tests cover the third-party login entry screen using QQ, whose SDK test double is
 * scripted through Tencent.setNextLoginResult or holdNextLogin. boot starts the fixture server,
 * clears cookies and boots the AccountInitializer with a LoginConfig naming the provider apps. An
 * authorized fresh identity is forwarded to the bind screen, which creates the account; then a
 * phone-binding screen opens, and cancelling it still leads on to InitActivity. An unscripted
 * login ends as a cancel that closes the screen. A held login followed by a return to the
 * foreground times out back to the login entry screen.
 */
package com.solvilix.codetime.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.solvilix.base.http.cookiestore.PersistentCookieStore;
import com.solvilix.biz.account.user.AccountInitializer;
import com.solvilix.biz.account.user.sdk.login.LoginConfig;
import com.solvilix.biz.account.user.sdk.v3bay.UserDetail;
import com.solvilix.biz.skeleton.boot.BootLoader;
import com.solvilix.codetime.startup.InitActivity;
import com.tencent.tauth.Tencent;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import app.account.AccountService;
import locator.ServiceLocator;
import testing.ApiFixture;

@RunWith(RobolectricTestRunner.class)
public class CodetimeThirdPartyLoginActivityTest {

    /**
     * Platform code passed to createIntent. The first test shows it selects the qq_codetime
     * provider.
     */
    private static final int QQ = 3;

    private static Application boot() {
        Application app = RuntimeEnvironment.getApplication();
        ApiFixture.server();
        PersistentCookieStore.getIntance(app).removeAll();
        BootLoader.getInstance().registerModule(new AccountInitializer(new LoginConfig.Builder(
                "wechat_app_CODETIME", "WEIBO_OAUTH", "qq_codetime", "codetime").build()));
        BootLoader.getInstance().initModules(app);
        return app;
    }

    @Test
    public void aQqAuthorizationCreatesTheAccountThenAsksForAPhoneThenGoesOn() throws JSONException {
        Application app = boot();
        // The next QQ authorization succeeds with this access token and openid. The token is what
        // gets forwarded to the bind screen.
        Tencent.setNextLoginResult(new JSONObject().put("access_token", "qq-fresh-identity").put("openid", "o1"));
        CodetimeThirdPartyLoginActivity auth = Robolectric.buildActivity(CodetimeThirdPartyLoginActivity.class,
                CodetimeThirdPartyLoginActivity.createIntent(app, QQ)).setup().get();
        // Runs the posted main-thread work so the authorization callback is delivered before the
        // started activities are inspected.
        ShadowLooper.idleMainLooper();

        ShadowActivity.IntentForResult account = shadowOf(auth).getNextStartedActivityForResult();
        assertEquals(CodetimeThirdPartyBindAccountActivity.class.getName(), account.intent.getComponent().getClassName());
        assertEquals("qq_codetime", account.intent.getStringExtra("app_name"));
        // The provider name and the raw access token are forwarded unchanged as the bind screen's
        // app_name and token extras.
        assertEquals("qq-fresh-identity", account.intent.getStringExtra("token"));

        Activity create = Robolectric.buildActivity(CodetimeThirdPartyBindAccountActivity.class, account.intent).setup().get();
        ApiFixture.waitFor(create::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(create).getResultCode());
        UserDetail created = ServiceLocator.getInstance().getService(AccountService.class).fetchUserDetail(app)
                .toBlocking().single();
        // An id above 1003 marks the account as one created by this login rather than one the
        // fixture already held.
        assertTrue("a new account", created.id > 1003);
        assertEquals("qq_codetime", created.socials.get(0).providerName);

        // Reporting success back to the login screen is what triggers the phone-binding step. That
        // step starts asynchronously, hence the wait for a started-for-result intent.
        shadowOf(auth).receiveResult(account.intent, Activity.RESULT_OK, null);
        ApiFixture.waitFor(() -> shadowOf(auth).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult phone = shadowOf(auth).getNextStartedActivityForResult();
        assertEquals(CodetimeBindPhoneActivity.class.getName(), phone.intent.getComponent().getClassName());

        // Cancelling phone binding does not stop the flow; the screen still goes on to
        // InitActivity.
        shadowOf(auth).receiveResult(phone.intent, Activity.RESULT_CANCELED, null);
        assertEquals(InitActivity.class.getName(), shadowOf(auth).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aCancelledAuthorizationClosesTheScreen() {
        Application app = boot();
        // No login result is scripted here, so the QQ double reports a cancel. The screen shows
        // the "authorization cancelled" toast and finishes.
        CodetimeThirdPartyLoginActivity auth = Robolectric.buildActivity(CodetimeThirdPartyLoginActivity.class,
                CodetimeThirdPartyLoginActivity.createIntent(app, QQ)).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals("授权取消!", ShadowToast.getTextOfLatestToast());
        assertTrue(auth.isFinishing());
    }

    @Test
    public void comingBackFromQqWithoutAnAnswerTimesOutToTheLoginEntry() {
        Application app = boot();
        // The login is held with no answer, so only the screen's own timer can end the flow.
        Tencent.holdNextLogin();
        ActivityController<CodetimeThirdPartyLoginActivity> auth = Robolectric.buildActivity(
                CodetimeThirdPartyLoginActivity.class, CodetimeThirdPartyLoginActivity.createIntent(app, QQ)).setup();

        // The user goes to QQ and comes back with no answer.
        auth.pause().stop().restart().start().resume();
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertFalse(auth.get().isFinishing());
        // The screen is still open after 4 seconds and gone by 6, so the timeout falls in between.
        // It shows the "request timed out, please retry" toast and opens the login entry screen.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

        assertEquals("请求超时，请重试", ShadowToast.getTextOfLatestToast());
        Intent entry = shadowOf(auth.get()).getNextStartedActivity();
        assertEquals(CodetimeLoginMainActivity.class.getName(), entry.getComponent().getClassName());
        assertTrue(auth.get().isFinishing());
    }
}
