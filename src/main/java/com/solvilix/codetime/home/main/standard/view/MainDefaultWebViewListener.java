/*
 * Listener for the main home WebView, with all behaviour inherited from DefaultWebViewListener.
 */
package com.solvilix.codetime.home.main.standard.view;

import com.solvilix.biz.web.handler.DefaultWebViewListener;

import app.lifecycle.ActivityHost;

public class MainDefaultWebViewListener extends DefaultWebViewListener {
    public MainDefaultWebViewListener(ActivityHost activityHost) {
        super(activityHost);
    }
}
