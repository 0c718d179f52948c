/*
 * Boots the account module through BootLoader with a login configuration, then takes the
 * AccountService it registered from ServiceLocator. The first test checks the intents the service
 * builds and recognises, and that a web intent opens the web page activity on the given URL and
 * title. The second signs in, loads the user detail, and checks that logout empties the token, the
 * id and the stored user.
 */
package com.solvilix.biz.account.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import com.solvilix.biz.account.user.sdk.login.LoginConfig;
import com.solvilix.biz.skeleton.boot.BootLoader;
import com.solvilix.biz.web.activity.SolvilixWebPageActivity;
import com.solvilix.codetime.R;
import com.solvilix.codetime.login.CodetimeLoginMainActivity;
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
public class AccountInitializerTest {

    private static AccountService bootAccountService(Application app) {
        // The module must be registered before initModules runs it. The ServiceLocator lookup that
        // follows depends on that init having put AccountService into the locator.
        BootLoader.getInstance().registerModule(new AccountInitializer(new LoginConfig.Builder(
                "wechat_app_CODETIME", "WEIBO_OAUTH", "qq_codetime", "codetime")
                .setThemeColor(-11170305).setBannerRes(R.drawable.bg_login_banner)
                .setLayoutRes(2131558891).build()));
        BootLoader.getInstance().initModules(app);
        return ServiceLocator.getInstance().getService(AccountService.class);
    }

    @Test
    public void bootRegistersTheServiceWhoseIntentsOpenTheirScreens() {
        Application app = RuntimeEnvironment.getApplication();
        AccountService account = bootAccountService(app);

        Intent login = account.getLoginIntent(app);
        assertEquals(CodetimeLoginMainActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(account.isLoginIntent(login));
        // While signed out, getAccountIntent answers the login intent, so isLoginIntent accepts
        // it.
        assertTrue("signed out, the account screen is login", account.isLoginIntent(account.getAccountIntent(app)));
        // An intent that only names the login activity is rejected. This shows isLoginIntent
        // checks more than the target component.
        assertFalse(account.isLoginIntent(new Intent(app, CodetimeLoginMainActivity.class)));

        Intent web = account.createWebIntent(app, "帮助中心", "https://web.app.example/help");
        assertTrue(account.isWebIntent(web));
        assertFalse(account.isWebIntent(login));
        Activity page = Robolectric.buildActivity(SolvilixWebPageActivity.class, web).setup().get();
        // BayWebView wraps the platform WebView. The raw view is taken so that Robolectric's
        // shadow can report the last loaded URL.
        WebView raw = (WebView) ((BayWebView) page.findViewById(com.zalletra.R.id.web_page_web_view)).getRawWebView();
        assertEquals("https://web.app.example/help", shadowOf(raw).getLastLoadedUrl());
        assertEquals("帮助中心", page.getTitle().toString());
    }

    @Test
    public void signedInStateComesFromTheSessionAndLogoutClearsIt() {
        Application app = RuntimeEnvironment.getApplication();
        AccountService account = bootAccountService(app);
        ApiFixture.signIn(app, "reader", "reader-pass");
        // toBlocking().single() waits for the one user detail value. The token and id are read
        // only after that fetch has completed.
        account.fetchUserDetail(app).toBlocking().single();
        assertFalse(account.getAccountToken(app).isEmpty());
        assertEquals("1001", account.getAccountId(app));

        account.logout(app);

        // After logout both getters return an empty string, not null. The stored user itself is
        // gone.
        assertEquals("", account.getAccountToken(app));
        assertEquals("", account.getAccountId(app));
        assertNull(AccountServiceImpl.getStoredUser(app));
    }
}
