package com.solvilix.codetime.common.webviewlistener;

import com.solvilix.biz.web.handler.DefaultWebViewListener;
import com.solvilix.sdk.fly.verify.ui.FlyVerifyWebViewListener;

public class WebViewListenerRegistry {

    public static void register() {
        // Registers the class, not an instance; its constructor takes an ActivityHost.
        DefaultWebViewListener.registerListener(CodetimeReadingListener.class);
        DefaultWebViewListener.registerListener(FlyVerifyWebViewListener.class);
    }
}
