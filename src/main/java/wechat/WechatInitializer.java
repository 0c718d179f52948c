package wechat;

import android.content.Context;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import log.Logger;
import modules.BootModule;

/**
 * Boot module of WeChat: once the user has accepted the privacy terms the app registers its WeChat
 * app id with the WeChat app, which sharing and WeChat sign-in need. The secret stays unused here:
 * it only serves a sign-in's token exchange.
 */
public class WechatInitializer implements BootModule {
    private static volatile String wechatAppId;

    private final String wechatId;
    private final String appId;

    public WechatInitializer(String wechatId, String appId, String appSecret) {
        this.wechatId = wechatId;
        this.appId = appId;
    }

    /** The WeChat app id the app registered with, which WeChat sign-in sends its requests with. */
    public static String getAppId() {
        return wechatAppId;
    }

    @Override
    public void init(Context context) {
        wechatAppId = appId;
        Logger.info("WechatInitializer", "wechat " + wechatId + " waits for the privacy accept");
    }

    @Override
    public void initWhenPrivacyAccepted(Context context) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, appId, true);
        boolean registered = api.registerApp(appId);
        Logger.info("WechatInitializer", "wechat " + wechatId + " registered: " + registered);
    }
}
