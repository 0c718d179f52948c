/*
 * Hands out share SDK objects for five platforms, accepts activity results and has a release().
 */
package app.sharing;

import android.content.Intent;

public interface SharingHandler {
    wechat.WechatSdk getWechatShare();

    weibo.WeiboSdk getWeiboShare();

    com.solvilix.biz.sharing.sdk.qq.QqSdk getQqShare();

    douban.DoubanSdk getDoubanShare();

    linkedin.LinkedinSdk getLinkedinShare();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void release();
}
