// Stand-in for the Weibo SDK's WbShareHandler (the Weibo SDK is not served by the registry).
package com.sina.weibo.sdk.share;

import android.app.Activity;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Shares a message to Weibo. The stand-in opens no Weibo app: it keeps each message it is handed,
 * which tests read with getSharedMessages, and no answer comes back, as when the user stays in
 * Weibo.
 */
public class WbShareHandler {
    private static final List<WeiboMultiMessage> SHARED = new ArrayList<>();

    public WbShareHandler(Activity activity) {
    }

    public boolean registerApp() {
        return true;
    }

    public void shareMessage(WeiboMultiMessage message, boolean clientOnly) {
        synchronized (SHARED) {
            SHARED.add(message);
        }
    }

    /** For tests: the messages handed to Weibo so far, oldest first. */
    public static List<WeiboMultiMessage> getSharedMessages() {
        synchronized (SHARED) {
            return Collections.unmodifiableList(new ArrayList<>(SHARED));
        }
    }
}
