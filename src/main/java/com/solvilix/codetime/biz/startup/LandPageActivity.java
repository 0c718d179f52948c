/*
 * A web page activity that, whenever it finishes, first launches the home activity with the action
 * "home_normal", so that leaving this page lands on home.
 */
package com.solvilix.codetime.biz.startup;

import android.content.Intent;

import androidx.core.app.ActivityCompat;

import com.solvilix.biz.web.activity.SolvilixWebPageActivity;
import com.solvilix.codetime.home.thiz.HomeActivity;
import com.solvilix.lib.anr.mt.MethodTrace;

public class LandPageActivity extends SolvilixWebPageActivity {

    private final String homeAction;

    public LandPageActivity() {
        MethodTrace.enter(1517);
        homeAction = "home_normal";
        MethodTrace.exit(1517);
    }

    @Override
    public void finish() {
        MethodTrace.enter(1518);
        startHomeAndFinish();
        super.finish();
        MethodTrace.exit(1518);
    }

    /**
     * finishAffinity finishes this activity and the activities below it in the task that share its
     * affinity, so pressing back from home does not return to them.
     */
    private void startHomeAndFinish() {
        MethodTrace.enter(1519);
        Intent intent = new Intent(this, HomeActivity.class);
        intent.setAction(homeAction);
        startActivity(intent);
        ActivityCompat.finishAffinity(this);
        MethodTrace.exit(1519);
    }
}
