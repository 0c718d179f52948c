package com.solvilix.biz.reading.sharing;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.solvilix.biz.sharing.sdk.wechat.WechatShareData;
import com.solvilix.biz.sharing.sdk.weibo.WeiboShareData;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import wechat.WechatSharing;
import weibo.WeiboSharing;

/**
 * A reading screen's sharing: its WeChat and Weibo channels.
 */
public class ShareHelper {
    private final WechatSharing wechat;
    private final WeiboSharing weibo;
    private final Activity activity;

    public ShareHelper(Activity activity) {
        this.activity = activity;
        wechat = new WechatSharing(activity);
        weibo = new WeiboSharing(activity);
    }

    public WechatSharing wechat() {
        return wechat;
    }

    public WeiboSharing weibo() {
        return weibo;
    }

    /** Shares the image file to a WeChat chat (friend) or to Moments; tells the user when WeChat cannot take it. */
    public void shareImage(String path, boolean friend) {
        if (!wechat.share(WechatShareData.ofImagePath(path, friend))) {
            Toast.makeText(activity, "未安装微信", Toast.LENGTH_SHORT).show();
        }
    }

    /** Posts the image file to Weibo; tells the user when Weibo is not installed. */
    public void shareToWeibo(String path) {
        Uri uri = WeiboShareData.getShareUri(activity, new File(path));
        if (!weibo.share(WeiboShareData.ofTopicsImages(new ArrayList<String>(), null, null,
                Collections.singletonList(uri)))) {
            Toast.makeText(activity, "未安装微博", Toast.LENGTH_SHORT).show();
        }
    }

    /** Copies the link (or path) to the clipboard. */
    public void shareToCopyLink(String link) {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText("share", link));
            Toast.makeText(activity, "已复制", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Offers the images with the text through the system's share sheet. platforms names the
     * channels meant (SharePlatforms); the sheet lists every app that takes images.
     */
    public void shareMultiple(ArrayList<String> paths, int[] platforms, String text) {
        ArrayList<Uri> uris = new ArrayList<>();
        for (String path : paths) {
            uris.add(WeiboShareData.getShareUri(activity, new File(path)));
        }
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.setType("image/*");
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, null));
    }

    /** The SDKs here answer at once, so a result coming back to the screen carries nothing more. */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** As handleActivityResult: nothing comes back through a new intent. */
    public void handleNewIntent(Intent intent) {
    }

    /** Tells the user when the storage permission that image sharing needs was refused. */
    public void handlePermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        for (int result : grantResults) {
            if (result != android.content.pm.PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(activity, "需要存储权限才能分享图片", Toast.LENGTH_SHORT).show();
                return;
            }
        }
    }
}
