/*
 * Turns WebView navigations whose URL begins with the codetime reading scheme into a native
 * reading screen. onCreate keeps the WebView, and onUrlLoading declines every URL until that has
 * happened. For a matching URL it reads the article and paragraph query parameters and starts the
 * reading activity from the host's activity.
 */
package com.solvilix.codetime.common.webviewlistener;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.solvilix.biz.web.handler.WebViewListenerAdapter;
import com.solvilix.codetime.home.reading.CodetimeReadingActivity;

import java.util.regex.Pattern;

import app.lifecycle.ActivityHost;
import app.webview.BaseWebView;

public class CodetimeReadingListener extends WebViewListenerAdapter {

    /**
     * The pattern is anchored with ^ and applied with find(), so it works as a prefix test on the
     * full URL string.
     */
    private static final Pattern PATTERN = Pattern.compile("^solvilix.native.app://codetime/reading");
    private final Activity activity;
    private BaseWebView webView;

    protected CodetimeReadingListener(ActivityHost host) {
        super(host);
        this.activity = host.getActivity();
    }

    @Override
    public boolean canHandle(String url) {
        return PATTERN.matcher(url).find();
    }

    @Override
    public void onCreate(BaseWebView baseWebView, @Nullable Bundle bundle) {
        super.onCreate(baseWebView, bundle);
        this.webView = baseWebView;
    }

    @Override
    public boolean onUrlLoading(String url) {
        if (!canHandle(url)) {
            return false;
        }
        // A false return leaves the URL unclaimed, which is also the result before onCreate has
        // supplied a WebView.
        if (webView == null) return false;

        Uri uri = Uri.parse(url);
        // Missing parameters come back as null and are passed on unchanged; for example,
        // article_id=12&para_id=3 yields the ids "12" and "3".
        String articleId = uri.getQueryParameter("article_id");
        String paraId = uri.getQueryParameter("para_id");
        Intent intent = CodetimeReadingActivity.newParagraphIntent(activity, articleId, paraId);
        activity.startActivity(intent);
        return true;
    }
}
