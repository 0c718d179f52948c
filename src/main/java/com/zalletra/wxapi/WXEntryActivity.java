/*
 * Each intent that starts or reaches this activity goes to a WeChat API object built with the app
 * id from WechatInitializer. That object calls back onReq or onResp, and the activity then
 * finishes. Only a sign-in response is passed on, to AuthProviderImpl; requests and other
 * responses are ignored.
 */
package com.zalletra.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import auth.AuthProviderImpl;
import wechat.WechatInitializer;

/**
 * WeChat's entry into the app (WeChat starts <package>.wxapi.WXEntryActivity): it hands WeChat's
 * answer to a sign-in request on to the waiting AuthProviderImpl and closes.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An intent reaching an existing instance takes the same path as the first one.
        handle(intent);
    }

    private void handle(Intent intent) {
        WXAPIFactory.createWXAPI(this, WechatInitializer.getAppId(), true).handleIntent(intent, this);
        // finish follows every intent, so the activity never stays on screen.
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof SendAuth.Resp) {
            AuthProviderImpl.onWechatResponse((SendAuth.Resp) resp);
        }
    }
}
