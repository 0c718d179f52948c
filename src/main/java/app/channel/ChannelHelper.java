/*
 * Reports the app's distribution channel. getChannel reads the channel once through ChannelReader
 * with a fixed prefix, appends "-channel" and keeps the result in a static field. isGoogleChannel
 * checks whether that value contains "google".
 */
package app.channel;

import android.content.Context;
import android.text.TextUtils;

import org.apache.commons.lang.StringUtils;

import channel.ChannelReader;

public class ChannelHelper {

    private static String cachedChannel;

    public static String getChannel(Context context) {
        if (!TextUtils.isEmpty(cachedChannel)) return cachedChannel;
        String channel = buildChannel(context);
        // A failed read returns "unknown" without caching it, so the next call tries the reader
        // again.
        if (TextUtils.isEmpty(channel)) return "unknown";
        return cachedChannel = channel;
    }

    private static String buildChannel(Context context) {
        try {
            String channelPrefix = "solvilix";
            // A null from the reader still becomes a non-empty string ending in "-channel", so
            // only a thrown error leads to the "unknown" fallback.
            return ChannelReader.read(context, channelPrefix) + "-channel";
        }
        catch (Throwable e) {
        }
        return null;
    }

    public static boolean isGoogleChannel(Context context) {
        return StringUtils.contains(getChannel(context), "google");
    }

}
