/*
 * Adds nothing to DefaultWebViewListener; the protected constructor only hands the host to the
 * superclass, so only this package or subclasses can create it.
 */
package com.solvilix.codetime.home.main.standard.view.tab;

import com.solvilix.biz.web.handler.DefaultWebViewListener;

import app.lifecycle.ActivityHost;

public class MainTabDefaultWebViewListener extends DefaultWebViewListener {
    protected MainTabDefaultWebViewListener(ActivityHost host) {
        super(host);
    }
}
