/*
 * Hosts the startup questionnaire web page in a BayWebViewContainer and sends the user home once
 * the page requests the quit link. It is laid out like ProfileActivity: onCreate builds the
 * container and loads the page, each lifecycle, menu, permission and result callback is forwarded
 * to the container, and Back does nothing. Unlike ProfileActivity, it writes no StartupPrefs flag.
 * Its quit path only launches HomeActivity and finishes the task affinity, without calling the
 * superclass back handling.
 */
package com.solvilix.codetime.biz.startup;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.solvilix.biz.web.container.BayWebViewContainer;
import com.solvilix.biz.web.handler.DefaultWebViewListener;
import com.solvilix.codetime.R;
import com.solvilix.codetime.common.CodetimeActivity;
import com.solvilix.codetime.home.thiz.HomeActivity;
import com.solvilix.lib.webview.BayWebView;

import app.lifecycle.ActivityHost;
import webcontext.WebContext;

public class QuestionnaireActivity extends CodetimeActivity {
    /**
     * Created in onCreate and nulled in onDestroy, which is why each forwarding callback checks it
     * first.
     */
    private BayWebViewContainer webViewContainer;

    /**
     * Starts HomeActivity with the "home_normal" action, then finishes this activity and those
     * below it with the same affinity; finishAffinity already closes this screen, so no back call
     * follows.
     */
    private void finishToHome() {
        final Intent intent = new Intent(this, HomeActivity.class);
        intent.setAction("home_normal");
        startActivity(intent);
        ActivityCompat.finishAffinity(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (this.webViewContainer != null) {
            this.webViewContainer.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_questionnaire);

        // activity_questionnaire must declare a BayWebView with the id wv_profile_questionnaire;
        // otherwise findViewById returns null and the builder gets no view.
        final BayWebView webView = findViewById(R.id.wv_profile_questionnaire);
        final WebContext webContext = new WebContext(this);
        // Progress bar, toolbar, menu and refresh are all disabled so the page fills the screen,
        // and the listener shares the builder's WebContext.
        this.webViewContainer = new BayWebViewContainer.Builder(webContext,
                new QuestionWebViewListener(webContext),
                webView)
                .enableProgressBar(false)
                .enableToolbar(false)
                .enableMenu(false)
                .enableRefresh(false)
                .build();
        // The container receives the launch intent and saved state before the page URL is loaded.
        webViewContainer.onCreate(getIntent(), savedInstanceState);
        webViewContainer.getWebView()
                .loadUrl("https://web.learning-app.example/codetime/app/user-question");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The container builds the menu first; the default menu applies only when it returns
        // false.
        if (this.webViewContainer != null && this.webViewContainer.onCreateOptionsMenu(menu)) {
            return true;
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        // Destroyed before super.onDestroy and cleared so later callbacks skip it.
        if (this.webViewContainer != null) {
            this.webViewContainer.onDestroy();
            this.webViewContainer = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (this.webViewContainer != null) {
            this.webViewContainer.onNewIntent(intent);
        }
    }

    @SensorsDataInstrumented
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The tracker records the item on both paths, whether or not the container consumed it.
        if (this.webViewContainer != null && this.webViewContainer.onOptionsItemSelected(item)) {
            SensorsDataAutoTrackHelper.trackMenuItem(this, item);
            return true;
        }
        final boolean ret = super.onOptionsItemSelected(item);
        SensorsDataAutoTrackHelper.trackMenuItem(this, item);
        return ret;
    }

    @Override
    protected void onPause() {
        // Teardown callbacks reach the container before super; start and resume reach it after
        // super.
        if (this.webViewContainer != null) {
            this.webViewContainer.onPause();
        }
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (this.webViewContainer != null) {
            this.webViewContainer.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (this.webViewContainer != null) {
            this.webViewContainer.onRestoreInstanceState(savedInstanceState);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        // No visited flag is stored here, unlike ProfileActivity's onResume.
        super.onResume();
        if (this.webViewContainer != null) {
            this.webViewContainer.onResume();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (this.webViewContainer != null) {
            this.webViewContainer.onSaveInstanceState(outState);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (this.webViewContainer != null) {
            this.webViewContainer.onStart();
        }
    }

    @Override
    protected void onStop() {
        if (this.webViewContainer != null) {
            this.webViewContainer.onStop();
        }
        super.onStop();
    }

    // Back is ignored; the page leaves only through its quit link.
    @Override
    public void onBackPressed() {
    }

    /**
     * Intercepts only the quit link and passes every other URL to DefaultWebViewListener.
     */
    private class QuestionWebViewListener extends DefaultWebViewListener {

        public QuestionWebViewListener(ActivityHost host) {
            super(host);
        }

        @Override
        public boolean canHandleUrl(String url) {
            // Exact string match, so a quit URL with a query or trailing slash is left to the
            // default handling.
            return "solvilix.native.app://webview/quit".equals(url)|| super.canHandleUrl(url);
        }

        @Override
        public boolean handleUrl(String url) {
            // Returning true marks the URL handled after home has been launched.
            if ("solvilix.native.app://webview/quit".equals(url)) {
                finishToHome();
                return true;
            }
            return super.handleUrl(url);
        }
    }
}
