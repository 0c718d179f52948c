/*
 * Listener for the discover screen's WebView, with all behaviour inherited from
 * DefaultWebViewListener.
 */
package com.solvilix.codetime.home.discover;

import com.solvilix.biz.web.handler.DefaultWebViewListener;

import app.lifecycle.ActivityHost;

public class DiscoveryDefaultWebViewListener extends DefaultWebViewListener {
    public DiscoveryDefaultWebViewListener(ActivityHost activityHost) {
        super(activityHost);
    }
}
