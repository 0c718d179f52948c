package com.solvilix.biz.web;

import android.app.Activity;
import android.webkit.WebView;

/**
 * Loads the WebView engine ahead of the first page by creating and discarding one WebView.
 */
public final class WebViewWarmer {

    private WebViewWarmer() {
    }

    /** May be called from any thread; the WebView is made on the main thread, as WebView requires. */
    public static void warmUp(Activity activity) {
        activity.runOnUiThread(() -> new WebView(activity).destroy());
    }
}
