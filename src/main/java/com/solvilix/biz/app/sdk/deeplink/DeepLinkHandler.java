package com.solvilix.biz.app.sdk.deeplink;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import utils.UrlOpener;

/**
 * Opens the app's deep links: zalletra://web?url=<link> opens the link as UrlOpener does (web and
 * app links in the web-page screen) and closes the activity that received it.
 */
public final class DeepLinkHandler {
    public static final String SCHEME = "zalletra";

    private DeepLinkHandler() {
    }

    /** False when the URI is no deep link of the app; the caller then goes home. */
    public static boolean handle(Activity activity, Uri uri) {
        if (!SCHEME.equals(uri.getScheme()) || !"web".equals(uri.getHost())) {
            return false;
        }
        String url = uri.getQueryParameter("url");
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        UrlOpener.open(activity, url);
        activity.finish();
        return true;
    }
}
