package appsection;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalletra.R;

import app.account.AccountService;
import app.analytics.EventTracker;
import locator.ServiceLocator;
import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import scheduling.SchedulerProvider;
import viewsection.ViewSection;

/**
 * Settings button "退出登录": signs out through the account service, then opens the login screen
 * in a new task, so no screen of the signed-in session is left.
 */
public class LogoutSection implements ViewSection {

    private final Activity activity;
    private final View view;
    private Subscription subscription;

    public LogoutSection(Activity activity) {
        this.activity = activity;
        view = LayoutInflater.from(activity).inflate(R.layout.settings_logout_section, null);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                logout();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void logout() {
        EventTracker.trackLogoutClick();
        final AccountService accountService = ServiceLocator.getInstance().getService(AccountService.class);
        final Context appContext = activity.getApplicationContext();
        // The stored session is removed off the main thread; the login screen opens once it is gone.
        subscription = Observable.fromCallable(() -> {
                    accountService.logout(appContext);
                    return true;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(SchedulerProvider.main())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean loggedOut) {
                        Intent intent = accountService.getLoginIntent(activity)
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        activity.startActivity(intent);
                        activity.finish();
                    }
                });
    }

    /**
     * The running sign-out, or null before the button is tapped.
     */
    public Subscription getSubscription() {
        return subscription;
    }

    @Override
    public View getView() {
        return view;
    }
}
