/*
 * WebView-based version of the home screen, which loads a web home page inside a container built
 * without toolbar, progress bar, pull-to-refresh or menu. A custom client records whether the page
 * has finished loading and whether a network-level error occurred. It tells the page when the
 * screen gains focus and reloads it on resume after a failed load. The notification bell is built
 * the same way as on the native home screen.
 */
package com.solvilix.codetime.home.main.standard.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zalletra.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.solvilix.biz.common.cview.notification.NotificationIconView;
import com.solvilix.biz.common.mvp3.SBMvpView;
import com.solvilix.biz.common.utils.NotificationBadgeUtil;
import com.solvilix.biz.common.utils.SettingsUtils;
import com.solvilix.biz.web.container.BayWebViewContainer;
import com.solvilix.lib.webview.BayWebView;
import com.solvilix.nightmode.renderer.NightThemeCover;

import listener.CourseHomeListener;
import mvpview.CourseView;
import notification.NotificationActivity;
import locator.ServiceLocator;
import utils.UrlOpener;
import websupport.UrlInterceptor;
import webcontext.WebContext;
import app.webview.BaseWebView;
import app.webview.ErrorInfo;
import app.webview.RequestInfo;

public class MainWebViewImpl extends SBMvpView<CourseHomeListener> implements CourseView<CourseHomeListener> {

    private final View rootView;
    private final BayWebViewContainer webContainer;
    private final BaseWebView webView;
    private NotificationIconView notificationIcon;
    private boolean pageLoaded = false;
    private boolean resumed = false;
    private final Activity activity;
    private boolean loadError = false;

    public MainWebViewImpl(Activity context) {
        super(context);
        this.activity = context;
        rootView = LayoutInflater.from(context)
                .inflate(R.layout.home_discover_webview, null, false);
        BayWebView bayWebView = rootView.findViewById(R.id.web_view);
        // Software layering is used until the first page finishes loading, when onPageFinished
        // switches the view to hardware layering.
        bayWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        WebContext webContext = new WebContext(context);
        // The WebContext serves as the ActivityHost for the listener and is passed to the
        // container builder as well.
        MainDefaultWebViewListener listener = new MainDefaultWebViewListener(webContext);
        webContainer = new BayWebViewContainer.Builder(webContext, listener, bayWebView)
                .withToolbar(false)
                .withProgressBar(false)
                .withRefresh(false)
                .withMenu(false)
                .build();
        webView = webContainer.getWebView();
        // Set again after the container is built, so the container's setup does not leave the view
        // with a different layer type before the first load.
        bayWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // Replaces the WebViewClient; interceptUrl declines every URL, and openUrl hands each one
        // to UrlOpener and reports it as handled.
        webView.setWebViewClient(new UrlInterceptor() {
            @Override
            public boolean interceptUrl(String url) {
                return false;
            }

            @Override
            public boolean openUrl(String url) {
                UrlOpener.open(activity, url);
                return true;
            }

            @Override
            public void onReceivedError(BaseWebView view, RequestInfo request, ErrorInfo error) {
                super.onReceivedError(view, request, error);
                // Only negative codes mark the load as failed; a positive code such as 404 leaves
                // loadError false.
                if (error.getErrorCode() < 0) {
                    loadError = true;
                }
            }

            @Override
            public void onReceivedErrorCode(BaseWebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedErrorCode(view, errorCode, description, failingUrl);
                if (errorCode < 0) {
                    loadError = true;
                }
            }

            @Override
            public void onPageFinished(String url) {
                // Set even when the load failed, which is what lets onPageResumed detect a failed
                // load and retry it.
                pageLoaded = true;
                if (resumed) {
                    // Focus is sent from here only when the screen was resumed before the page
                    // finished; otherwise onPageResumed sends it.
                    notifyHomeFocus();
                }
                bayWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            }
        });
        if (SettingsUtils.isNightMode()) {
            NightThemeCover.applyNightTheme(bayWebView);
        }
        loadHomeUrl();
        initNotificationIcon();
    }

    private void initNotificationIcon() {
        int size = activity.getResources().getDimensionPixelSize(R.dimen.abc_action_bar_default_height_material);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        notificationIcon = new NotificationIconView(activity);
        notificationIcon.setImageResource(R.drawable.bb_ic_notifications_white_24dp);
        notificationIcon.setLayoutParams(params);
        NotificationBadgeUtil.updateBadge(notificationIcon, 0);
        ((ViewGroup) rootView.findViewById(R.id.course_home_top_right_container)).addView(notificationIcon, params);
        notificationIcon.setOnClickListener(new View.OnClickListener() {

            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                activity.startActivity(ServiceLocator.getInstance()
                        .getService(NotificationActivity.class)
                        .createIntent(activity, "小铃铛"));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void loadHomeUrl() {
        // Both flags are reset before loading, so status from an earlier attempt cannot trigger a
        // second reload.
        pageLoaded = false;
        loadError = false;
        webView.loadUrl("https://web.solvilix.com/codetime-x/mobile/home?utm_source=codetime_app&utm_medium=app_tab");
    }

    private void notifyHomeFocus() {
        // The script checks that the page defines the callback first, so a page without it is
        // unaffected.
        webContainer.getWebView().runJavascript("window.onAppHomeMainPageFocus && window.onAppHomeMainPageFocus()");
    }

    @Override
    public View getView() {
        return rootView;
    }

    public BayWebViewContainer getWebContainer() {
        return webContainer;
    }

    public void onPageResumed() {
        // Recorded so that a page finishing later can still receive the focus call.
        resumed = true;
        if (pageLoaded) {
            notifyHomeFocus();
        }
        // reload the home page when the previous load ended with an error
        if (loadError && pageLoaded) {
            loadHomeUrl();
        }
    }

    @Override
    public void onShow() {
        onPageResumed();
    }

    @Override
    public void refresh() {
        onPageResumed();
    }

    @Override
    public void release() {

    }

    @Override
    public void setNotificationCount(int unreadCount) {
        // Updates the bell badge created in initNotificationIcon.
        NotificationBadgeUtil.updateBadge(this.notificationIcon, unreadCount);
    }
}
