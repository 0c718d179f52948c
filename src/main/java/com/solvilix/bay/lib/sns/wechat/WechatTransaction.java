/*
 * Plain data holder that pairs an int action code, for which three named values are defined, with
 * a uuid string and an isFrd flag.
 */
package com.solvilix.bay.lib.sns.wechat;

import androidx.annotation.Keep;

import com.solvilix.lib.anr.mt.MethodTrace;

/**
 * 微信交易信息类，用于区分是授权/登陆，还是分享
 */

@Keep
public class WechatTransaction {
    /**
     * These are the codes meant for action; nothing in this class checks that action holds one of
     * them.
     */
    public static final int ACTION_AUTH = 1;
    public static final int ACTION_SHARE_NORMAL = 2;
    public static final int ACTION_SHARE_MP = 3;

    public int action;
    public String uuid;
    public boolean isFrd;

    public WechatTransaction() {
        MethodTrace.enter(12966);
        MethodTrace.exit(12966);
    }
}
