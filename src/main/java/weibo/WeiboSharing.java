package weibo;

import android.app.Activity;

import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.api.MultiImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.solvilix.biz.sharing.sdk.weibo.WeiboShareData;

import java.util.ArrayList;

/**
 * Shares to Weibo for a screen's SharingHost.
 */
public class WeiboSharing {
    private final Activity activity;

    public WeiboSharing(Activity activity) {
        this.activity = activity;
    }

    /**
     * Hands the payload to Weibo as one post: its topics ("#topic#"), text and link as the text,
     * its image uris as the pictures. False when Weibo is not installed.
     */
    public boolean share(WeiboShareData data) {
        if (!WbSdk.isWbInstall(activity)) {
            return false;
        }
        StringBuilder text = new StringBuilder();
        for (String topic : data.getTopics()) {
            text.append('#').append(topic).append("# ");
        }
        if (data.getContent() != null) {
            text.append(data.getContent());
        }
        if (data.getLink() != null) {
            text.append(' ').append(data.getLink());
        }
        WeiboMultiMessage message = new WeiboMultiMessage();
        message.textObject = new TextObject();
        message.textObject.text = text.toString().trim();
        if (!data.getImageUris().isEmpty()) {
            message.multiImageObject = new MultiImageObject();
            message.multiImageObject.setImageList(new ArrayList<>(data.getImageUris()));
        }
        WbShareHandler handler = new WbShareHandler(activity);
        handler.registerApp();
        handler.shareMessage(message, false);
        return true;
    }
}
