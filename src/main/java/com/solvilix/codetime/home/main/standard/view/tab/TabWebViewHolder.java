/*
 * Builds one web page tab. It inflates a layout holding a web view and a horizontal progress bar,
 * wraps the web view in a BayWebViewContainer with the container's own controls turned off, and
 * sends page progress to that progress bar. Callers add getView() to their hierarchy and call
 * loadUrl, which returns the holder so calls can be chained.
 */
package com.solvilix.codetime.home.main.standard.view.tab;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.solvilix.biz.common.utils.SettingsUtils;
import com.solvilix.biz.web.container.BayWebViewContainer;
import com.solvilix.codetime.R;
import com.solvilix.lib.webview.BayWebView;
import com.solvilix.nightmode.renderer.NightThemeCover;

import websupport.UrlInterceptor;
import utils.UrlOpener;
import webcontext.WebContext;
import app.webview.BaseWebView;

public class TabWebViewHolder {

    private final Activity activity;
    private final View view;
    private final ProgressBar progressBar;
    private final BayWebViewContainer webViewContainer;
    private final BaseWebView webView;

    public TabWebViewHolder(Activity activity) {
        this.activity = activity;
        // Inflated with no parent, so the root is not attached and the XML root's layout params
        // are not applied until a caller adds getView() to a parent.
        this.view = LayoutInflater.from(activity).inflate(R.layout.main_tab_web_view, null, false);
        BayWebView webView = view.findViewById(R.id.web_view);

        progressBar = view.findViewById(R.id.progress_bar_indeterminate_horizontal);

        WebContext context = new WebContext(activity);
        MainTabDefaultWebViewListener webViewListener = new MainTabDefaultWebViewListener(context);
        // The container's toolbar, progress, menu and refresh are all disabled; progress is shown
        // only through the layout's own bar, which the listener below updates.
        webViewContainer = new BayWebViewContainer.Builder(context, webViewListener, webView)
                .setToolbarVisible(false)
                .setProgressVisible(false)
                .setMenuVisible(false)
                .setRefreshEnabled(false)
                .build();
        this.webView = webViewContainer.getWebView();
        this.webView.setLoadingProcessListener(new BaseWebView.LoadingProcessListener() {
            @Override
            public void onProgressChanged(int progress) {
                progressBar.setProgress(progress);
            }
        });
        // Never intercepts; openUrl passes the URL to UrlOpener with the host activity and returns
        // true.
        this.webView.setWebViewClient(new UrlInterceptor() {
            @Override
            public boolean shouldIntercept(String url) {
                return false;
            }

            @Override
            public boolean openUrl(String url) {
                UrlOpener.open(TabWebViewHolder.this.activity, url);
                return true;
            }
        });

        // 夜间模式适配
        if (SettingsUtils.isNightMode()) {
            NightThemeCover.applyNightTheme(webView);
        }
    }

    public View getView() {
        return view;
    }

    public BayWebViewContainer getWebViewContainer() {
        return webViewContainer;
    }

    public TabWebViewHolder loadUrl(String url) {
        webView.loadUrl(url);
        return this;
    }

}
