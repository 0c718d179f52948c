/*
 * Hosts the home screen and forwards each lifecycle callback, result and intent to a
 * HomePresenterImpl, which onCreate wires with a model, a HomeViewImpl, a bridge node and two
 * routes. Beyond the presenter, it keeps a notification badge fed by an unread count fetched on
 * every resume. It also requests permissions, and a denial starts a dialog chain that ends in
 * login. Back presses use a two-press exit. A RefreshEvent only sets a flag; the restart happens
 * in the next onResume, which finishes this instance and starts a new one.
 */
package com.solvilix.codetime.home.thiz;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import analytics.AnalyticsBus;
import analytics.HomeCreatedEvent;
import analytics.HomeDestroyedEvent;
import analytics.HomePausedEvent;
import analytics.HomeResumedEvent;
import bus.EventBus;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.solvilix.api.notification.NotificationApiV3;
import com.solvilix.api.notification.NotificationRepository;
import com.solvilix.base.http.SBRespHandler;
import com.solvilix.base.http.cellular.MobileNetworkOptUtil;
import com.solvilix.biz.common.cview.notification.NotificationIconView;
import com.solvilix.biz.common.utils.NotificationBadgeUtil;
import com.solvilix.biz.common.utils.SettingsUtils;
import com.solvilix.codetime.R;
import com.solvilix.codetime.common.CodetimeActivity;
import com.solvilix.codetime.home.thiz.dialogmanager.CodetimeDialogManager;
import com.solvilix.codetime.home.thiz.model.HomeModelImpl;
import com.solvilix.codetime.home.thiz.view.HomeView;
import com.solvilix.codetime.home.thiz.view.HomeViewImpl;
import com.solvilix.codetime.web.ChromiumVersionTracker;
import com.solvilix.core.apm.APM;
import com.solvilix.tools.mvp.BaseRoute;
import com.trello.rxlifecycle.ActivityEvent;

import event.RefreshEvent;
import home.HomePresenter;
import home.HomePresenterImpl;
import log.Logger;
import login.LoginNavigator;
import app.logupload.LogAutoUploadManager;
import app.logupload.StatsInitializer;
import notification.NotificationActivity;
import permission.PermissionHelper;
import app.presenter.IndexedPresenter;
import locator.ServiceLocator;
import rx.schedulers.Schedulers;
import scheduling.SchedulerProvider;

public class HomeActivity extends CodetimeActivity {

    private LoginNavigator loginNavigator;
    private HomePresenterImpl presenter;
    private HomeView homeView;
    private MenuItem optionsMenuItem;
    private CodetimeDialogManager dialogManager;
    /**
     * Last unread total fetched; kept so onCreateOptionsMenu can show it when the menu is built
     * after the fetch returns.
     */
    private int unreadCount = 0;
    /**
     * Null until onCreateOptionsMenu runs.
     */
    private NotificationIconView notificationIcon;
    /**
     * Set by RefreshEvent and acted on only in onResume; it is never cleared, because the restart
     * replaces this instance.
     */
    private boolean needsRestart;
    private boolean pendingDialog = false;

    @Override
    protected Toolbar findToolbarById() {
        return null;
    }

    /**
     * 加载消息未读数
     */
    private void loadUnreadCount() {
        // Fetched on the io scheduler, delivered on the main thread and dropped once the activity
        // is destroyed; on success the count updates the badge, the main view and the presenter's
        // menu selection.
        NotificationRepository.getInstance(this).fetchUnreadMessages()
                .subscribeOn(Schedulers.io())
                .observeOn(SchedulerProvider.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new SBRespHandler<NotificationApiV3.UnreadMessagesInfo>() {
                    @Override
                    public void onSuccess(NotificationApiV3.UnreadMessagesInfo unreadMessagesInfo) {
                        unreadCount = unreadMessagesInfo.total;
                        NotificationBadgeUtil.updateBadge(notificationIcon, unreadCount);
                        presenter.getMainView().setNotificationCount(unreadCount);
                        presenter.selectMenuItem(unreadCount);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The presenter sees the result before the superclass handles it.
        presenter.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Static, so the timestamp is shared by all instances and survives recreate(); because it
     * starts at 0, the first press in a process always shows the toast.
     */
    private static long lastBackPressTime = 0;

    /**
     * 1. 如果 presenter 消费了返回事件, 直接返回
     * 2. 如果两次点击返回时间小于2000毫秒, 则结束页面
     * 3. 否则显示toast:"再按一次退出程序"
     */
    @SuppressLint("MissingSuperCall")
    @Override
    public void onBackPressed() {
        if (presenter.onBackPressed()) {
            return;
        }
        if (isDoubleBackPress()) {
            finish();
        } else {
            showToast("再按一次退出程序");
        }
    }

    // 两次点击返回的时间间隔是否小于 2000 毫秒
    private boolean isDoubleBackPress() {
        // Each press overwrites the stored time. Example: presses at 10000 ms and 11500 ms differ
        // by 1500, which is under 2000, so the second press finishes; presses at 10000 ms and
        // 12500 ms differ by 2500, so the second press shows the toast again.
        long previous = lastBackPressTime;
        lastBackPressTime = System.currentTimeMillis();
        return (lastBackPressTime - previous) < 2000;
    }

    private void showConfirmDialog() {
        // On completion, login is opened (while no user is signed in) and pendingDialog is set, so
        // onResume runs the check again with false after the user returns.
        dialogManager.check(true, new CodetimeDialogManager.CompletionListener() {
            @Override
            public void onCompleted() {
                pendingDialog = true;
                loginNavigator.navigateToLogin(HomeActivity.this, false);
            }
        });
    }

    /**
     * No-op used as the completion callback of the dialog check run on resume.
     */
    private static void doNothing() {
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        Logger.info("HomeActivity", "new config: " + config.toString());
        // Any configuration change delivered here rebuilds the activity, so the views and the
        // presenter are created again through onCreate.
        recreate();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // Created first because a permission denial calls showConfirmDialog, which uses it.
        dialogManager = new CodetimeDialogManager(this);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(false);
        }

        // The presenter gets its model, view, bridge node and routes before attach().
        presenter = new HomePresenterImpl(this);
        presenter.setModel(new HomeModelImpl(this));

        homeView = new HomeViewImpl(this);
        presenter.setView((HomeViewImpl) homeView);

        presenter.setBridgeNode(createBridgeNode());

        // Registers an empty BaseRoute and an IndexedPresenter whose call returns null.
        BaseRoute baseRoute = new BaseRoute() {
        };
        newRoute(baseRoute);

        IndexedPresenter indexedPresenter = new IndexedPresenter() {
            @Override
            public Void call(Integer integer) {
                return null;
            }
        };
        newRoute(indexedPresenter);

        presenter.attach();

        EventBus.register(this);
        // Set before PermissionHelper.request, because a denial leads to showConfirmDialog, whose
        // completion uses loginNavigator.
        loginNavigator = new LoginNavigator(this);
        PermissionHelper.request(this, new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted() {
            }

            @Override
            public void onDenied() {
                showConfirmDialog();
            }

            @Override
            public void onShowRationale() {
            }

            @Override
            public void onDeniedForever() {
                showConfirmDialog();
            }
        });
        // Intent handling starts only after the presenter is attached and has its view.
        presenter.onCreateWithIntent(getIntent(), savedInstanceState);

        ChromiumVersionTracker.trackChromiumVersion(this);

        // 初始化 apm
        APM.getInstance().init(this);
        LogAutoUploadManager.checkLogAutoUpload(this);

        StatsInitializer.initialize(HomeActivity.this);

        MobileNetworkOptUtil.updateAb(this);

        AnalyticsBus.send(new HomeCreatedEvent(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_home, menu);

        optionsMenuItem = menu.findItem(R.id.menu_notification);
        // Assumes the menu item's action view is a NotificationIconView; the cast fails otherwise.
        notificationIcon = (NotificationIconView) optionsMenuItem.getActionView();
        NotificationBadgeUtil.updateBadge(notificationIcon, unreadCount);
        notificationIcon.setClickable(true);
        // A custom action view takes the touch itself, so the click is forwarded to
        // onOptionsItemSelected to act like tapping the menu item.
        notificationIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                onOptionsItemSelected(optionsMenuItem);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        // The analytics event is sent before teardown; the presenter is told the user left, then
        // destroyed and detached, only after super.onDestroy and EventBus unregistration.
        AnalyticsBus.send(new HomeDestroyedEvent(this));
        super.onDestroy();
        EventBus.unregister(this);
        presenter.onUserLeave();
        presenter.onDestroy();
        presenter.detach();
    }

    public void onEventMainThread(RefreshEvent event) {
        needsRestart = true;
    }

    @Override
    protected void onNewIntent(Intent newIntent) {
        presenter.onNewIntent(newIntent);
        super.onNewIntent(newIntent);
    }

    @Override
    @SensorsDataInstrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        //noinspection SimplifiableIfStatement
        if (id == R.id.menu_notification) {
            // Opens the notification screen obtained from the ServiceLocator with a source label;
            // super is still called and the selection is tracked for every item.
            startActivity(ServiceLocator.getInstance()
                    .getService(NotificationActivity.class)
                    .createIntent(this, "小铃铛")
            );
        }

        boolean result = super.onOptionsItemSelected(item);
        SensorsDataAutoTrackHelper.trackMenuItem(this, item);
        return result;
    }

    @Override
    protected void onPause() {
        super.onPause();
        presenter.onPause();
        AnalyticsBus.send(new HomePausedEvent(this));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
            @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        presenter.onRequestPermissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // The presenter restores before the superclass, and the view restores after it.
        presenter.onCreate(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
        homeView.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A default Configuration built only to be logged; it is never applied.
        Configuration config = new Configuration();
        config.setToDefaults();
        Log.d("Config", config.toString());

        // Night mode is switched off on every resume if it is on.
        if (SettingsUtils.isNightMode()) {
            SettingsUtils.setNightMode(false);
        }

        // The new instance starts with needsRestart false; returning here skips the unread count
        // fetch and the resumed analytics event for the finishing instance.
        if (needsRestart) {
            finish();
            startActivity(new Intent(this, HomeActivity.class));
            return;
        } else {
            // pendingDialog is only ever set to true in this class, so once the popup chain has
            // completed, the check runs on every later resume.
            if (pendingDialog) {
                dialogManager.check(false, new CodetimeDialogManager.CompletionListener() {
                    @Override
                    public void onCompleted() {
                        doNothing();
                    }
                });
            }
            presenter.onResume();
            homeView.onResume();
        }

        loadUnreadCount();
        AnalyticsBus.send(new HomeResumedEvent(this));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The superclass saves its state first, then the presenter adds to outState.
        presenter.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        presenter.onStart();
    }

    @Override
    protected void onStop() {
        // The presenter stops before super.onStop, the mirror of onStart, where it starts after
        // super.
        presenter.onStop();
        super.onStop();
    }
}
