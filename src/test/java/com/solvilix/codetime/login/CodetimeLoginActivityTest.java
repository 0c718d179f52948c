/*
 * Covers password and phone-code login on CodetimeLoginActivity against the stub server.
 * passwordLogin starts the server, clears cookies and registers a new account service, then opens
 * the password form, fills it, taps login and confirms the dialog. The tests check several
 * outcomes. A wrong password toasts the server's message and stores no token. A right one finishes
 * with RESULT_OK and starts InitActivity with FLAG_ACTIVITY_CLEAR_TASK, storing the user but not
 * the password, and InitActivity then routes home. A user without a phone is sent to bind one and
 * still goes on when that is cancelled. Internal mode returns the session's cookies in the result
 * and keeps no token.
 */
package com.solvilix.codetime.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.solvilix.base.http.cookiestore.PersistentCookieStore;
import com.solvilix.base.http.cookiestore.SBCookie;
import com.solvilix.biz.account.user.AccountServiceImpl;
import com.solvilix.codetime.R;
import com.solvilix.codetime.home.thiz.HomeActivity;
import com.solvilix.codetime.startup.InitActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import apistub.LoginRoutes;
import app.account.AccountService;
import locator.ServiceLocator;
import testing.ApiFixture;

@RunWith(RobolectricTestRunner.class)
public class CodetimeLoginActivityTest {

    private static CodetimeLoginActivity passwordLogin(String username, String password) {
        Application app = RuntimeEnvironment.getApplication();
        ApiFixture.server();
        // Clears cookies so that the token checks see only this login's session.
        PersistentCookieStore.getIntance(app).removeAll();
        // A new account service for each login, so a token left from an earlier test cannot show
        // through.
        ServiceLocator.getInstance().register(AccountService.class, new AccountServiceImpl(null));
        // As the login entry's phone button opens it.
        CodetimeLoginActivity login = Robolectric.buildActivity(CodetimeLoginActivity.class,
                CodetimeLoginActivity.createIntent(app, 2)).setup().get();
        ((EditText) login.findViewById(R.id.et_username)).setText(username);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        return login;
    }

    @Test
    public void aWrongPasswordShowsTheServersErrorAndSignsNobodyIn() {
        CodetimeLoginActivity login = passwordLogin("reader", "wrong-pass");
        ApiFixture.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        // An empty token is how the service reports that nobody is signed in.
        assertEquals("", ServiceLocator.getInstance().getService(AccountService.class).getAccountToken(login));
    }

    @Test
    public void theReaderSignsInAndTheStartupRouterTakesThemHome() {
        CodetimeLoginActivity login = passwordLogin("reader", "reader-pass");
        ApiFixture.waitFor(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        Intent router = shadowOf(login).getNextStartedActivity();
        assertEquals(InitActivity.class.getName(), router.getComponent().getClassName());
        // The router is started with the clear-task bit, so login and the screens behind it do not
        // stay in the task.
        assertTrue((router.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertEquals("reader", AccountServiceImpl.getStoredUser(login).username);
        // Turns every value in the "solvilix" preferences into one string and checks that the
        // password is not among them.
        assertFalse("the password is not kept", login.getSharedPreferences("solvilix", 0).getAll().toString().contains("reader-pass"));

        // Starts InitActivity from the intent login sent, to follow the route to its end.
        InitActivity init = Robolectric.buildActivity(InitActivity.class, router).setup().get();
        ApiFixture.waitFor(() -> shadowOf(init).peekNextStartedActivity() != null);
        Intent home = shadowOf(init).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("home_normal", home.getAction());
    }

    @Test
    public void aUserWithoutAPhoneIsAskedToBindOneBeforeGoingOn() {
        CodetimeLoginActivity login = passwordLogin("newbie", "newbie-pass");
        ApiFixture.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        // Started for a result, so login stays open until binding returns.
        ShadowActivity.IntentForResult bind = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(CodetimeBindPhoneActivity.class.getName(), bind.intent.getComponent().getClassName());
        assertFalse(login.isFinishing());

        // Skipping the binding still goes on past login.
        shadowOf(login).receiveResult(bind.intent, Activity.RESULT_CANCELED, null);
        assertEquals(InitActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
    }

    @Test
    public void inInternalModeAPhoneCodeLoginHandsTheSessionBackToTheCaller() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        ApiFixture.server();
        PersistentCookieStore.getIntance(app).removeAll();
        ServiceLocator.getInstance().register(AccountService.class, new AccountServiceImpl(null));
        CodetimeLoginActivity login = Robolectric.buildActivity(CodetimeLoginActivity.class,
                CodetimeLoginActivity.createInternalIntent(app, 1)).setup().get();
        EditText phone = login.findViewById(R.id.phone_number_input);
        phone.setText("13800138000");
        assertEquals("138 0013 8000", phone.getText().toString());
        login.findViewById(R.id.phone_code_button).performClick();
        // Waits until the stub server has recorded a code for this number.
        ApiFixture.waitFor(() -> LoginRoutes.issuedSmsCode(ApiFixture.server(), "13800138000") != null);
        assertFalse("the button counts down", login.findViewById(R.id.phone_code_button).isEnabled());

        ((EditText) login.findViewById(R.id.phone_code_input))
                .setText(LoginRoutes.issuedSmsCode(ApiFixture.server(), "13800138000"));
        login.findViewById(R.id.phone_login_button).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ApiFixture.waitFor(login::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        // Keeps the value of the last auth_token cookie; if there is none, token stays null.
        List<SBCookie> cookies = CodetimeLoginActivity.getCookiesFromIntent(shadowOf(login).getResultIntent());
        String token = null;
        for (SBCookie cookie : cookies) {
            if ("auth_token".equals(cookie.getName())) {
                token = cookie.getValue();
            }
        }
        // Internal mode hands the session to the caller instead of signing the app in, so the
        // app's token stays empty.
        assertEquals("the app keeps no session of its own", "",
                ServiceLocator.getInstance().getService(AccountService.class).getAccountToken(app));
        // Calls the stub server directly with the returned cookie, proving the token opens the
        // session of the account that owns this number, which the test expects to be the reader.
        HttpURLConnection me = (HttpURLConnection) new URL(ApiFixture.server().baseUrl() + "bayuser/users/me")
                .openConnection();
        me.setRequestProperty("Cookie", "auth_token=" + token);
        assertEquals("the session handed back is the phone owner's", 200, me.getResponseCode());
        try (InputStream body = me.getInputStream()) {
            assertTrue(new String(body.readAllBytes(), StandardCharsets.UTF_8).contains("\"username\":\"reader\""));
        }
    }
}
