/*
 * Listener for the compile screen's WebView, with all behaviour inherited from
 * DefaultWebViewListener.
 */
package com.solvilix.codetime.home.compile;

import com.solvilix.biz.web.handler.DefaultWebViewListener;

import app.lifecycle.ActivityHost;

public class CompileDefaultWebViewListener extends DefaultWebViewListener {
    public CompileDefaultWebViewListener(ActivityHost activityHost) {
        super(activityHost);
    }
}
