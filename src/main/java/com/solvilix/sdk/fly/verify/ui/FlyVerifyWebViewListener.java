/*
 * Web view listener that never overrides URL loading: shouldOverrideUrlLoading returns false for
 * every URL, so the web view loads it itself.
 */
package com.solvilix.sdk.fly.verify.ui;

import app.lifecycle.ActivityHost;

import com.solvilix.biz.web.handler.WebViewListenerAdapter;

public class FlyVerifyWebViewListener extends WebViewListenerAdapter {
    protected FlyVerifyWebViewListener(ActivityHost host) {
        super(host);
    }

    @Override
    public boolean shouldOverrideUrlLoading(String url) {
        return false;
    }
}
