package channel;

import android.content.Context;

import com.meituan.android.walle.WalleChannelReader;

/**
 * The app's distribution channel, as the release packaging wrote it into the APK; "default" for an
 * APK without one.
 */
public class ChannelReader {

    public static String getChannel(Context context) {
        String channel = WalleChannelReader.getChannel(context);
        return channel != null ? channel : "default";
    }

    /**
     * The channel, or the given default for an APK without one.
     */
    public static String read(Context context, String defaultChannel) {
        String channel = WalleChannelReader.getChannel(context);
        return channel != null ? channel : defaultChannel;
    }
}
