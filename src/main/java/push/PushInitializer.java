package push;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;
import log.Logger;
import modules.BootModule;

/**
 * Boot module of JPush push messages: once the user has accepted the privacy terms, the SDK starts
 * with the app's channel.
 */
public class PushInitializer implements BootModule {
    private final String channel;
    private final boolean debug;

    public PushInitializer(String channel, boolean debug) {
        this.channel = channel;
        this.debug = debug;
    }

    @Override
    public void init(Context context) {
        JPushInterface.setDebugMode(debug);
    }

    @Override
    public void initWhenPrivacyAccepted(Context context) {
        JPushInterface.setChannel(context, channel);
        JPushInterface.init(context);
        Logger.info("PushInitializer", "push started, channel " + channel);
    }
}
