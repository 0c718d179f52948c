/*
 * Sharing entry point that takes the host Activity's create, new-intent, result and save-state
 * events. It exposes per-platform sharing helpers, an ImageProcessor and a non-null image cache,
 * and has a release().
 */
package app.sharing;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import wechat.WechatSharing;

import weibo.WeiboSharing;

public interface SharingHost {
    void onCreate(Bundle bundle);

    void onNewIntent(Intent intent);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onSaveInstanceState(Bundle outState);

    WechatSharing getWechatShare();

    WeiboSharing getWeiboShare();

    mob.MobSharing getMobShare();

    ImageProcessor getQqShare();

    com.solvilix.biz.sharing.sdk.qq.QqSharing getShareHandler();

    void release();

    @NonNull
    imagecache.ImageCache getImageCache();
}
