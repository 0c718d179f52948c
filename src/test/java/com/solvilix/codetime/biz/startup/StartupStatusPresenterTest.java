/*
 * Checks which of three StartupStatusPresenter callbacks fires for a signed-in user. route signs
 * in, fetches the user detail to completion, and builds a bare RxAppCompatActivity with
 * SplashTheme. It then starts a presenter on it and returns the label of the first callback
 * recorded. The reader account must go home and the newbie account to the questionnaire.
 */
package com.solvilix.codetime.biz.startup;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.solvilix.biz.account.user.AccountServiceImpl;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.zalletra.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import testing.ApiFixture;

@RunWith(RobolectricTestRunner.class)
public class StartupStatusPresenterTest {

    private String route(String user, String password) {
        Application app = RuntimeEnvironment.getApplication();
        ApiFixture.signIn(app, user, password);
        // toBlocking().single() blocks until exactly one item arrives and throws on an error or on
        // none or several items, so the detail is in place before the presenter starts.
        new AccountServiceImpl(null).fetchUserDetail(app).toBlocking().single();
        ActivityController<RxAppCompatActivity> controller = Robolectric.buildActivity(RxAppCompatActivity.class);
        // The theme is set on the built activity before create, so it is in effect when the
        // activity is created.
        controller.get().setTheme(R.style.SplashTheme);
        RxAppCompatActivity activity = controller.create().get();
        List<String> routes = new ArrayList<>();
        StartupStatusPresenter presenter = new StartupStatusPresenter(activity);
        presenter.setListener(new StartupStatusPresenter.StatusListener() {
            @Override
            public void onProceed() {
                routes.add("home");
            }

            @Override
            public void onShowProfileSetup() {
                routes.add("profile");
            }

            @Override
            public void onShowCourseSetup() {
                routes.add("questionnaire");
            }
        });
        presenter.start();
        // Callbacks may arrive later, so the helper waits for the first one. Only routes.get(0) is
        // returned, so a second callback would not change the result.
        ApiFixture.waitFor(() -> !routes.isEmpty());
        return routes.get(0);
    }

    @Test
    public void routesEachUserByCourseAndProfile() {
        assertEquals("home", route("reader", "reader-pass"));
        assertEquals("questionnaire", route("newbie", "newbie-pass"));
    }
}
