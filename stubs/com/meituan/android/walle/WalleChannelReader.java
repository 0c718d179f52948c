package com.meituan.android.walle;

import android.content.Context;

/**
 * Stand-in for Meituan's Walle channel reader (not served by the registry). Walle reads the
 * channel that the release packaging wrote into the APK's signing block; the app built here is
 * not packaged that way, so there is no channel and the answer is null, as the real reader's is
 * for an APK without one.
 */
public class WalleChannelReader {

    public static String getChannel(Context context) {
        return null;
    }
}
