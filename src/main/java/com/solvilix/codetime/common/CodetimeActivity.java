/*
 * Base activity that adds home navigation and a network-failure toast. Both home variants start
 * HomeActivity with the action "home_normal" and FLAG_ACTIVITY_CLEAR_TOP. The toast is built from
 * a custom layout on first use and reused after that. onDestroy also dismisses any progress
 * dialog.
 */
package com.solvilix.codetime.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.solvilix.biz.common.BizActivity;
import com.solvilix.codetime.R;
import com.solvilix.codetime.home.thiz.HomeActivity;

public class CodetimeActivity extends BizActivity {

    private Toast toast;

    protected final String homeRoute = "home_normal";

    @Override
    public void home(Bundle bundle) {
        startHome(homeRoute, bundle);
    }

    @Override
    public void home() {
        startHome(homeRoute, null);
    }

    public void startHome(String route, Bundle routeParams) {
        Intent intent = new Intent(this, HomeActivity.class);
        // CLEAR_TOP reuses a HomeActivity already on the back stack and finishes the activities
        // above it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The route travels as the intent action; a null route leaves the action unset.
        if (route != null) {
            intent.setAction(route);
        }

        if (routeParams != null) {
            intent.putExtras(routeParams);
        }

        startActivity(intent);
    }

    @Override
    public void networkFailure() {
        showNetworkFailureToast();
    }

    public void showNetworkFailureToast() {
        // A finishing activity shows no toast.
        if (isFinishing()) {
            return;
        }
        // Built once and kept in the field, so repeated failures show the same Toast again.
        if (toast == null) {
            toast = new Toast(this);
            View view = LayoutInflater.from(this).inflate(R.layout.base_toast_layout, null);
            toast.setView(view);
            toast.setGravity(Gravity.NO_GRAVITY, 0, 0);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.show();
        } else {
            toast.show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissProgressDialog();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
