package com.solvilix.biz.common;

import android.app.ProgressDialog;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.solvilix.tools.mvp.BaseRoute;
import com.solvilix.tools.mvp.BridgeNode;
import com.solvilix.base.android.BaseActivity;

import launch.LaunchIntentFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's screens: toasts, the progress dialog, and the hooks a screen overrides to go
 * home or react to a network failure.
 */
public class BizActivity extends BaseActivity {
    private ProgressDialog progressDialog;
    /** The routes this screen offers its presenters through its bridge node. */
    private final List<BaseRoute<?, ?>> routes = new ArrayList<>();

    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        // The mode is set before the views are made, so they are drawn in it from the start.
        initNightModeState();
        super.onCreate(savedInstanceState);
        applyStatusBarColor();
    }

    /** Sets the screen's night mode; the base leaves the app's mode as it is. */
    protected void initNightModeState() {
    }

    /** Colours the status bar; the base keeps the theme's colour. */
    public void applyStatusBarColor() {
    }

    public StatusBar statusBar() {
        return new StatusBar(this);
    }

    public void showToast(String msg) {
        if (!isFinishing()) {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }
    }

    public void showProgressDialog() {
        if (isFinishing()) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        dismissProgressDialog();
        super.onDestroy();
    }

    /** Goes to the app's home screen through the launcher, which routes there; the app's screens override it. */
    public void home() {
        startActivity(LaunchIntentFactory.create(this).addFlags(android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP));
        finish();
    }

    public void home(android.os.Bundle bundle) {
        home();
    }

    /** Tells the user that the network failed. */
    public void networkFailure() {
        showToast("网络异常");
    }

    /** Whether the screen offers the feedback action. */
    protected boolean isFeedbackActionEnable() {
        return true;
    }

    /** Offers a route to this screen's presenters; a later route of the same type wins. */
    public void newRoute(BaseRoute<?, ?> route) {
        routes.add(route);
    }

    /** A bridge node over this screen's routes, including those added after it is made. */
    public BridgeNode createBridgeNode() {
        return new BridgeNode(this, routes);
    }

    /** The screen's toolbar, or null for a screen without one. */
    protected Toolbar findToolbarById() {
        return null;
    }
}
