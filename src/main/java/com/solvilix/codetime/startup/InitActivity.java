/*
 * Launch screen that drives startup through a presenter and opens the home screen only while it is
 * resumed. onCreate points the presenter's listener at the profile, questionnaire or home screens,
 * starts the page cache controller and begins startup. Going home either happens at once when
 * resumed or is stored as a pending task that onResume runs once and then clears. onPause and
 * onResume keep that resume state current, and onDestroy releases the presenter.
 */
package com.solvilix.codetime.startup;

import android.content.Intent;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;

import app.account.AccountService;

import com.solvilix.codetime.biz.startup.ProfileActivity;
import com.solvilix.codetime.biz.startup.QuestionnaireActivity;
import com.solvilix.codetime.biz.startup.StartupStatusPresenter;
import com.solvilix.codetime.common.CodetimeActivity;
import com.solvilix.codetime.home.thiz.HomeActivity;

import locator.ServiceLocator;

import log.Logger;

import pagecache.PageCacheController;
import pagecache.PageCacheListener;

public class InitActivity extends CodetimeActivity {

    private PageCacheController pageCacheController;
    /**
     * Holds 0 before the first resume, 1 after onResume and 2 after onPause; only 1 lets home
     * start immediately.
     */
    private int resumeState = 0;
    private StartupStatusPresenter startupManager;
    /**
     * Holds the deferred home launch; only one is kept, so a later deferral replaces an earlier
     * one.
     */
    private Runnable pendingTask = null;

    @Override
    protected boolean isFeedbackActionEnable() {
        return false;
    }

    private void goHome() {
        Intent intent = new Intent(this, HomeActivity.class);
        intent.setAction("home_normal");
        // While this screen is not resumed, the launch waits rather than starting an activity and
        // finishing the task from the background.
        startHomeWhenReady(intent);
    }

    private void startHomeWhenReady(final Intent intent) {
        if (resumeState == 1) {
            logInit("current state is resume, go to activity immediately");
            startActivity(intent);
            // finishAffinity closes this screen and every activity below it in the same task, so
            // pressing back from home does not return to the launch flow.
            ActivityCompat.finishAffinity(InitActivity.this);
        } else {
            logInit("go to activity later");
            // run once this activity is resumed
            pendingTask = new Runnable() {
                @Override
                public void run() {
                    //start Home later
                    startActivity(intent);
                    ActivityCompat.finishAffinity(InitActivity.this);
                }
            };
        }
    }

    private static void logInit(String msg) {
        Logger.log("CodetimeInit", msg);
    }

    private void proceedStartup() {
        startupManager.start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter reports one outcome through these callbacks: proceed goes home, while the
        // other two open setup screens without finishing this one.
        startupManager = new StartupStatusPresenter(this);
        startupManager.setListener(new StartupStatusPresenter.StatusListener() {
            @Override
            public void onProceed() {
                goHome();
            }

            @Override
            public void onShowProfileSetup() {
                startActivity(new Intent(InitActivity.this, ProfileActivity.class));
            }

            @Override
            public void onShowCourseSetup() {
                startActivity(new Intent(InitActivity.this, QuestionnaireActivity.class));
            }
        });

        pageCacheController = PageCacheController.get(this);
        pageCacheController.start();

        AccountService accountService = ServiceLocator.getInstance().getService(AccountService.class);
        // For web or login intents, startup runs now and again when the page cache controller
        // reports it has finished; any other intent starts it once.
        if (accountService.isWebIntent(getIntent()) || accountService.isLoginIntent(getIntent())) {
            pageCacheController.setListener(new PageCacheListener() {
                @Override
                public void onFinish() {
                    proceedStartup();
                }
            });
            proceedStartup();
        } else {
            proceedStartup();
        }
    }

    @Override
    protected void onDestroy() {
        // The presenter created in onCreate is released here, tying its lifetime to this activity.
        startupManager.release();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        logInit("on pause");
        resumeState = 2;
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        logInit("on resume");
        resumeState = 1;

        if (pendingTask != null) {
            logInit("on resume task run");
            // Clearing the task after it runs stops a later resume from launching home a second
            // time.
            pendingTask.run();
            pendingTask = null;
        }
    }
}
