/*
 * Robolectric tests cover the settings screen: how it is reached from the home side menu, which
 * rows each signed-in user sees, where each row leads, and what logout leaves behind. signIn boots
 * routing, registers a fresh AccountService, signs in through the fixture and fetches the user
 * detail before any screen is built. rows reads each row's title in order, and tap clicks a row by
 * title and returns whatever activity that click started. The staff debug row appears only for the
 * staff account.
 */
package com.solvilix.codetime.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.solvilix.biz.account.user.AccountServiceImpl;
import com.solvilix.biz.app.sdk.home.user.privacy.PrivacySettingsActivity;
import com.solvilix.biz.skeleton.boot.BootLoader;
import com.solvilix.biz.web.activity.SolvilixWebPageActivity;
import com.solvilix.codetime.home.thiz.HomeActivity;
import com.zalletra.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.account.AccountService;
import infra.RouterInitializer;
import locator.ServiceLocator;
import notification.NotificationActivity;
import testing.ApiFixture;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /**
     * The blocking fetch finishes before returning, so a settings screen built afterwards already
     * knows who is signed in. The staff-only row depends on that.
     */
    private static AccountService signIn(String user, String password) {
        Application app = RuntimeEnvironment.getApplication();
        BootLoader.getInstance().registerModule(new RouterInitializer());
        BootLoader.getInstance().initModules(app);
        AccountService account = new AccountServiceImpl(null);
        ServiceLocator.getInstance().register(AccountService.class, account);
        ApiFixture.signIn(app, user, password);
        account.fetchUserDetail(app).toBlocking().single();
        return account;
    }

    /**
     * A row is either a bare TextView or a layout whose title sits under settings_item_title.
     * Titles come back in on-screen order.
     */
    private static List<String> rows(SettingActivity settings) {
        ViewGroup container = settings.findViewById(R.id.container);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < container.getChildCount(); i++) {
            View row = container.getChildAt(i);
            TextView title = row instanceof TextView ? (TextView) row : row.findViewById(R.id.settings_item_title);
            titles.add(title.getText().toString());
        }
        return titles;
    }

    /**
     * Returns the next started activity's intent, or null when the click started nothing.
     */
    private static Intent tap(SettingActivity settings, String title) {
        ViewGroup container = settings.findViewById(R.id.container);
        container.getChildAt(rows(settings).indexOf(title)).performClick();
        return shadowOf(settings).getNextStartedActivity();
    }

    @Test
    public void homesSideMenuOpensSettingsWithTheStaffSectionOnlyForStaff() {
        signIn("reader", "reader-pass");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Home first asks for a permission. Taking that intent off the queue lets the next one
        // read be the one the side menu starts.
        shadowOf(home).getNextStartedActivity(); // the system's permission prompt
        ((BottomNavigationView) home.findViewById(R.id.bottom_nav_bar)).setSelectedItemId(R.id.mine);
        home.findViewById(R.id.side_menu_setting).performClick();
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), opened.getComponent().getClassName());

        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, opened).setup().get();
        assertEquals(List.of("意见反馈", "隐私设置", "账号与安全", "给我们评分", "其他设置", "课程订单", "消息通知",
                "当前版本 1.0.0", "退出登录"), rows(settings));

        // Signing in as staff replaces the registered account service. Rebuilding from the same
        // intent then shows the extra staff debug row before notifications.
        signIn("staff", "staff-pass");
        SettingActivity staff = Robolectric.buildActivity(SettingActivity.class, opened).setup().get();
        assertEquals(List.of("意见反馈", "隐私设置", "账号与安全", "给我们评分", "其他设置", "课程订单", "员工调试信息",
                "消息通知", "当前版本 1.0.0", "退出登录"), rows(staff));
        // The staff row opens a dialog rather than an activity, so the latest dialog is inspected
        // instead of a started intent.
        tap(staff, "员工调试信息");
        AlertDialog debug = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(debug.isShowing());
        List<String> texts = new ArrayList<>();
        // Walks the whole dialog view tree because the lines sit in nested views. The lines show
        // the username and the fixture server's base URL.
        collectTexts(debug.getWindow().getDecorView(), texts);
        assertTrue(texts.toString(), texts.contains("用户名：staff"));
        assertTrue(texts.toString(), texts.contains("API 服务器：" + ApiFixture.server().baseUrl()));
    }

    /**
     * Depth-first walk that adds a TextView's text before visiting any children it has as a
     * ViewGroup.
     */
    private static void collectTexts(View view, List<String> out) {
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @Test
    public void eachRowOpensItsScreen() {
        AccountService account = signIn("reader", "reader-pass");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();

        Intent feedback = tap(settings, "意见反馈");
        assertEquals(SolvilixWebPageActivity.class.getName(), feedback.getComponent().getClassName());
        assertEquals("https://web.app.example/codetime/app/feedback", feedback.getStringExtra("url"));
        assertEquals(PrivacySettingsActivity.class.getName(), tap(settings, "隐私设置").getComponent().getClassName());
        // Only components are compared, since the account screen is whatever the account service's
        // own intent names.
        assertEquals(account.getAccountIntent(settings).getComponent(), tap(settings, "账号与安全").getComponent());
        assertEquals("market://details?id=com.zalletra", tap(settings, "给我们评分").getDataString());
        assertEquals(OtherSettingActivity.class.getName(), tap(settings, "其他设置").getComponent().getClassName());
        assertEquals("https://web.app.example/next/courses/orders", tap(settings, "课程订单").getStringExtra("url"));
        Intent notifications = tap(settings, "消息通知");
        assertEquals(ServiceLocator.getInstance().getService(NotificationActivity.class)
                .createIntent(settings, "设置").getComponent(), notifications.getComponent());
        assertNull("the version row leads nowhere", tap(settings, "当前版本 1.0.0"));

        // With activity checking on, starting an intent that no installed activity resolves
        // throws, as a device without an app store would. The rating row then shows a "no app
        // store installed, cannot rate" toast instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        tap(settings, "给我们评分");
        assertEquals("抱歉！本地没有安装应用商店，无法评价", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logoutLeavesASignedOutAppOnTheLoginScreen() {
        Application app = RuntimeEnvironment.getApplication();
        AccountService account = signIn("reader", "reader-pass");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();

        ViewGroup container = settings.findViewById(R.id.container);
        // The last row is logout. Its sign-out completes asynchronously before the screen
        // finishes.
        container.getChildAt(container.getChildCount() - 1).performClick();
        ApiFixture.waitFor(settings::isFinishing);

        Intent login = shadowOf(settings).getNextStartedActivity();
        assertTrue(account.isLoginIntent(login));
        // Both CLEAR_TASK and NEW_TASK are set, so the login screen replaces the whole task
        // instead of stacking on it.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // After logout the token and account id read as empty strings and no stored user remains.
        assertEquals("", account.getAccountToken(app));
        assertNull(AccountServiceImpl.getStoredUser(app));
        assertEquals("", account.getAccountId(app));
    }
}
