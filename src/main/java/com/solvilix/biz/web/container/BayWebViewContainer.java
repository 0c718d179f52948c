package com.solvilix.biz.web.container;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solvilix.biz.web.handler.DefaultWebViewListener;
import com.solvilix.lib.webview.BayWebView;
import com.solvilix.lib.webview.ProgressBayWebView;
import com.zalletra.R;

import app.lifecycle.ActivityHost;
import app.webview.BaseWebView;
import webcontext.WebContext;
import websupport.UrlInterceptor;

/**
 * Ties a BayWebView to its screen: the page's app URLs, loads and console go to its
 * DefaultWebViewListener, the screen's lifecycle goes to the WebContext's listeners and the web
 * view, and, as the Builder sets them, the page title goes to the screen's title, the load
 * progress to a ProgressBayWebView's bar, and the options menu offers a refresh.
 */
public class BayWebViewContainer {
    private static final String KEY_URL = "bay_web_view_container_url";

    private final WebContext webContext;
    private final DefaultWebViewListener listener;
    private final BayWebView webView;
    private final boolean menuEnabled;
    private final boolean refreshEnabled;

    private BayWebViewContainer(Builder builder) {
        this.webContext = builder.webContext;
        this.listener = builder.listener;
        this.webView = builder.webView;
        this.menuEnabled = builder.menuEnabled;
        this.refreshEnabled = builder.refreshEnabled;

        webView.setWebViewClient(new UrlInterceptor() {
            @Override
            public boolean shouldOverrideUrl(String url) {
                return listener.canHandleUrl(url) && listener.handleUrl(url);
            }

            @Override
            public void onPageStarted(String url) {
                listener.onPageStarted(url);
            }

            @Override
            public void onPageFinished(BaseWebView view, String url) {
                listener.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(BaseWebView view, int errorCode, String description, String failingUrl) {
                listener.onReceivedError(failingUrl, description);
            }
        });
        webView.setConsoleLogListener(message -> {
            listener.onConsoleMessage(message);
            return false;
        });
        if (builder.toolbarEnabled) {
            final Activity activity = webContext.getActivity();
            webView.setTitleListener(title -> {
                if (!TextUtils.isEmpty(title)) {
                    activity.setTitle(title);
                }
            });
        }
        if (builder.progressEnabled && webView instanceof ProgressBayWebView) {
            webView.setLoadingProcessListener(((ProgressBayWebView) webView)::setProcess);
        }
    }

    public BayWebView getWebView() {
        return webView;
    }

    /** The screen is created: the listener gets the web view, then the lifecycle listeners. */
    public void onCreate(@Nullable Intent intent, @Nullable Bundle savedInstanceState) {
        listener.onCreate(webView, savedInstanceState);
        for (ActivityHost.LifecycleListener l : webContext.getLifecycleListeners()) {
            l.onCreate(savedInstanceState);
            l.onPostCreate(intent, savedInstanceState);
        }
    }

    /** onCreate with the screen's own intent. */
    public void onCreate(@Nullable Bundle savedInstanceState) {
        onCreate(webContext.getIntent(), savedInstanceState);
    }

    /** The same as onCreate(Intent, Bundle). */
    public void onCreateWithIntent(@Nullable Intent intent, @Nullable Bundle savedInstanceState) {
        onCreate(intent, savedInstanceState);
    }

    public void onStart() {
        for (ActivityHost.LifecycleListener l : webContext.getLifecycleListeners()) {
            l.onStart();
        }
    }

    /** Also lets the page's timers and media run again. */
    public void onResume() {
        View raw = webView.getRawWebView();
        if (raw instanceof WebView) {
            ((WebView) raw).onResume();
        }
        for (ActivityHost.LifecycleListener l : webContext.getLifecycleListeners()) {
            l.onResume();
        }
    }

    /** Also pauses the page's timers and media. */
    public void onPause() {
        for (ActivityHost.LifecycleListener l : webContext.getLifecycleListeners()) {
            l.onPause();
        }
        View raw = webView.getRawWebView();
        if (raw instanceof WebView) {
            ((WebView) raw).onPause();
        }
    }

    public void onStop() {
        for (ActivityHost.LifecycleListener l : webContext.getLifecycleListeners()) {
            l.onStop();
        }
    }

    /** Also releases the web view, which is unusable afterwards. */
    public void onDestroy() {
        for (ActivityHost.LifecycleListener l : webContext.getLifecycleListeners()) {
            l.onDestroy();
        }
        webView.release();
    }

    /** The user leaves the screen for good (the home screen, as it is destroyed): as onDestroy. */
    public void onUserLeave() {
        onDestroy();
    }

    public void onNewIntent(Intent intent) {
        for (ActivityHost.LifecycleListener l : webContext.getLifecycleListeners()) {
            l.onNewIntent(intent);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        for (ActivityHost.LifecycleListener l : webContext.getLifecycleListeners()) {
            l.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        for (ActivityHost.LifecycleListener l : webContext.getLifecycleListeners()) {
            l.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /** Also keeps the URL of the page on show, which onRestoreInstanceState opens again. */
    public void onSaveInstanceState(Bundle outState) {
        outState.putString(KEY_URL, webView.getUrl());
        for (ActivityHost.LifecycleListener l : webContext.getLifecycleListeners()) {
            l.onSaveInstanceState(outState);
        }
    }

    /** Opens the page that was on show when the state was saved, if another one is now. */
    public void onRestoreInstanceState(@Nullable Bundle savedInstanceState) {
        String url = savedInstanceState == null ? null : savedInstanceState.getString(KEY_URL);
        if (!TextUtils.isEmpty(url) && !url.equals(webView.getUrl())) {
            webView.loadUrl(url);
        }
    }

    /** With the menu on, adds the refresh item (if refresh is on); false when the menu is off. */
    public boolean onCreateOptionsMenu(Menu menu) {
        if (!menuEnabled) {
            return false;
        }
        for (ActivityHost.LifecycleListener l : webContext.getLifecycleListeners()) {
            l.onCreateOptionsMenu(menu);
        }
        if (refreshEnabled) {
            menu.add(Menu.NONE, R.id.web_page_menu_refresh, Menu.NONE, R.string.web_page_menu_refresh);
        }
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        for (ActivityHost.LifecycleListener l : webContext.getLifecycleListeners()) {
            if (l.onOptionsItemSelected(item)) {
                return true;
            }
        }
        if (item.getItemId() == R.id.web_page_menu_refresh) {
            webView.reload();
            return true;
        }
        return false;
    }

    /** Goes back in the page's history if it can; false when back is left to the screen. */
    public boolean onBackPressed() {
        for (ActivityHost.LifecycleListener l : webContext.getLifecycleListeners()) {
            if (l.onBackPressed()) {
                return true;
            }
        }
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    /**
     * Builds a container. Each switch is on unless turned off, and has three spellings:
     * enableX, withX and setXVisible (setRefreshEnabled).
     */
    public static class Builder {
        private final WebContext webContext;
        private final DefaultWebViewListener listener;
        private final BayWebView webView;
        private boolean toolbarEnabled = true;
        private boolean progressEnabled = true;
        private boolean menuEnabled = true;
        private boolean refreshEnabled = true;

        public Builder(WebContext webContext, DefaultWebViewListener listener, BayWebView webView) {
            this.webContext = webContext;
            this.listener = listener;
            this.webView = webView;
        }

        /** Whether the page title becomes the screen's title. */
        public Builder enableToolbar(boolean enabled) {
            this.toolbarEnabled = enabled;
            return this;
        }

        /** Whether a ProgressBayWebView shows the load progress. */
        public Builder enableProgressBar(boolean enabled) {
            this.progressEnabled = enabled;
            return this;
        }

        /** Whether the container adds to the screen's options menu. */
        public Builder enableMenu(boolean enabled) {
            this.menuEnabled = enabled;
            return this;
        }

        /** Whether the menu offers to load the page again. */
        public Builder enableRefresh(boolean enabled) {
            this.refreshEnabled = enabled;
            return this;
        }

        public Builder withToolbar(boolean enabled) {
            return enableToolbar(enabled);
        }

        public Builder withProgressBar(boolean enabled) {
            return enableProgressBar(enabled);
        }

        public Builder withMenu(boolean enabled) {
            return enableMenu(enabled);
        }

        public Builder withRefresh(boolean enabled) {
            return enableRefresh(enabled);
        }

        public Builder setToolbarVisible(boolean visible) {
            return enableToolbar(visible);
        }

        public Builder setProgressVisible(boolean visible) {
            return enableProgressBar(visible);
        }

        public Builder setMenuVisible(boolean visible) {
            return enableMenu(visible);
        }

        public Builder setRefreshEnabled(boolean enabled) {
            return enableRefresh(enabled);
        }

        public BayWebViewContainer build() {
            return new BayWebViewContainer(this);
        }
    }
}
