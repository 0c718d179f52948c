package testing;

import android.app.Application;
import android.content.Intent;

import com.solvilix.biz.account.user.AccountInitializer;
import com.solvilix.biz.account.user.sdk.login.LoginConfig;
import com.solvilix.codetime.home.thiz.HomeActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.account.AccountService;
import infra.RouterInitializer;
import locator.ServiceLocator;

/**
 * The home screen as a signed-in user opens it: the sign-in, the modules home needs booted as the
 * app does, and home opened as InitActivity does.
 */
public final class HomeFixture {

    /** Signs in and boots the modules home needs (router, account) as the app does, then fetches the user. */
    public static Application signInAndBoot(String user, String password) {
        Application app = RuntimeEnvironment.getApplication();
        ApiFixture.signIn(app, user, password);
        new RouterInitializer().init(app);
        new AccountInitializer(new LoginConfig.Builder("wechat_app_CODETIME", "WEIBO_OAUTH", "qq_codetime", "codetime")
                .build()).init(app);
        ServiceLocator.getInstance().getService(AccountService.class).fetchUserDetail(app).toBlocking().single();
        return app;
    }

    /** Signs in and boots as {@link #signInAndBoot}, then opens home as InitActivity does. */
    public static ActivityController<HomeActivity> startHome(String user, String password) {
        Application app = signInAndBoot(user, password);
        Intent intent = new Intent(app, HomeActivity.class).setAction("home_normal");
        return Robolectric.buildActivity(HomeActivity.class, intent).setup();
    }

    /** Home opened for the reader. */
    public static HomeActivity startHome() {
        return startHome("reader", "reader-pass").get();
    }
}
