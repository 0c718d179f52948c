/*
 * Registers three WebView listener types with DefaultWebViewListener in one static call. It hands
 * over classes rather than instances, in the order listed.
 */
package com.solvilix.codetime.common.webviewlistener;

import com.solvilix.biz.web.handler.DefaultWebViewListener;
import com.solvilix.sdk.fly.verify.ui.FlyVerifyWebViewListener;
import com.solvilix.solvilix_flutter_plugin_core.BayFlutterWebListener;

public class WebViewListenerRegistry {

    public static void register() {
        DefaultWebViewListener.registerListener(CodetimeReadingListener.class);
        DefaultWebViewListener.registerListener(FlyVerifyWebViewListener.class);
        DefaultWebViewListener.registerListener(BayFlutterWebListener.class);
    }
}
