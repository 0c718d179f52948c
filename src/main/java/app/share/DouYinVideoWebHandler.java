/*
 * Intercepts share URLs that begin with a fixed native-scheme prefix and turns their url, title
 * and titleHashTag query parameters into a DouYinPublishEvent sent through the host's dispatcher.
 * matches does the prefix test, and handleUrl repeats it before parsing.
 */
package app.share;

import android.net.Uri;
import android.util.Log;

import com.solvilix.biz.common.BizActivity;

import app.sharing.SharingHost;
import shareevents.DouYinPublishEvent;
import webhandler.ShareWebHandler;

import java.util.regex.Pattern;

public class DouYinVideoWebHandler extends ShareWebHandler {
    private final String douyinPrefix = "solvilix.native.app://share/douyin/video";
    /**
     * The prefix is compiled as a literal regex and matched with find(). It matches only at the
     * start of the URL.
     */
    private final Pattern urlPattern = Pattern.compile("^" + Pattern.quote(douyinPrefix));

    public DouYinVideoWebHandler(BizActivity activity, SharingHost webView, ShareWebHandler.Callback callback) {
        super(activity, webView, callback);
    }

    @Override
    public boolean matches(String url) {
        return urlPattern.matcher(url).find();
    }

    @Override
    public boolean handleUrl(String url) {
        // Non-matching URLs return false without parsing or dispatching anything.
        if (!matches(url)) return false;
        try {
            Uri uri = Uri.parse(url);

            // getQueryParameter gives null for an absent parameter, so a missing url, title or tag
            // reaches the event as null.
            String videoUrl = uri.getQueryParameter("url");
            String title = uri.getQueryParameter("title");
            String tag = uri.getQueryParameter("titleHashTag");

            Log.i("DouYinVideoWebHandler", "Start publish douyin video");
            Log.i("DouYinVideoWebHandler", "videoUrl:" + videoUrl);
            Log.i("DouYinVideoWebHandler", "title:" + title);
            Log.i("DouYinVideoWebHandler", "tag:" + tag);
            host.getDispatcher().dispatch(new DouYinPublishEvent(videoUrl, title, tag));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns true for every matching URL, even when parsing or dispatch throws and the
        // exception is only printed.
        return true;
    }
}
