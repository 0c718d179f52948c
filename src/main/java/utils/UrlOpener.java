package utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.solvilix.biz.web.WebPageBuilder;

import log.Logger;

/**
 * Opens a link: web pages and app links (solvilix.native.app, which the page's listeners take) in
 * the app's web-page screen, any other scheme with the app that handles it.
 */
public final class UrlOpener {

    private UrlOpener() {
    }

    public static void open(Context context, String url) {
        Uri uri = Uri.parse(url);
        Intent intent;
        if ("http".equals(uri.getScheme()) || "https".equals(uri.getScheme())
                || "solvilix.native.app".equals(uri.getScheme())) {
            intent = new WebPageBuilder(context).url(url).build();
        } else {
            intent = new Intent(Intent.ACTION_VIEW, uri);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger.error("UrlOpener", "nothing opens " + url, e);
        }
    }
}
