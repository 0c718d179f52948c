package wechat;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.google.gson.Gson;
import com.solvilix.bay.lib.sns.wechat.WechatTransaction;
import com.solvilix.biz.sharing.sdk.wechat.WechatShareData;
import com.solvilix.biz.sharing.sdk.wechat.WechatShareMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.util.UUID;

/**
 * Shares to WeChat (chats and Moments) for a screen's SharingHost.
 */
public class WechatSharing {
    private static final String WECHAT_PACKAGE = "com.tencent.mm";
    /** The first WeChat version that reads shared files through a FileProvider uri. */
    private static final int FILE_PROVIDER_SUPPORT_API = 0x27000D00;

    private final Context context;

    public WechatSharing(Context context) {
        this.context = context;
    }

    /**
     * Hands the payload to WeChat: to a chat when it is for a friend, else to Moments. False when
     * WeChat is not installed or does not take the request.
     */
    public boolean share(WechatShareData data) {
        IWXAPI api = createApi();
        if (!api.isWXAppInstalled()) {
            return false;
        }
        WXMediaMessage message = new WXMediaMessage();
        message.title = data.getTitle();
        message.description = data.getDescription();
        switch (data.getType()) {
            case 0:
                message.mediaObject = new WXImageObject(data.getShareImage());
                break;
            case 1:
                WXImageObject image = new WXImageObject();
                image.imagePath = readablePath(api, data.getShareImgLocalPath());
                message.mediaObject = image;
                break;
            case 3:
                message.mediaObject = new WXWebpageObject(data.getShareUrl());
                message.thumbData = data.getImageBytes();
                break;
            default:
                message.mediaObject = new WXTextObject(data.getDescription());
                break;
        }
        return send(api, message, data.isFriend(), WechatTransaction.ACTION_SHARE_NORMAL);
    }

    /** Hands a mini program card to a WeChat chat; false as for share(WechatShareData). */
    public boolean share(WechatShareMiniProgram program) {
        IWXAPI api = createApi();
        if (!api.isWXAppInstalled()) {
            return false;
        }
        WXMiniProgramObject object = new WXMiniProgramObject();
        object.webpageUrl = program.getWebPageUrl();
        object.userName = program.getUserName();
        object.path = program.getPath();
        object.miniprogramType = program.getMiniProgramType();
        WXMediaMessage message = new WXMediaMessage(object);
        message.title = program.getTitle();
        message.description = program.getDescription();
        message.thumbData = program.getThumbData();
        return send(api, message, true, WechatTransaction.ACTION_SHARE_MP);
    }

    private IWXAPI createApi() {
        return WXAPIFactory.createWXAPI(context, WechatInitializer.getAppId(), true);
    }

    /**
     * The request carries a WechatTransaction as JSON, which WeChat hands back with its answer so
     * the answer can be told apart from a sign-in's.
     */
    private boolean send(IWXAPI api, WXMediaMessage message, boolean friend, int action) {
        WechatTransaction transaction = new WechatTransaction();
        transaction.action = action;
        transaction.uuid = UUID.randomUUID().toString();
        transaction.isFrd = friend;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = new Gson().toJson(transaction);
        req.message = message;
        req.scene = friend ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        return api.sendReq(req);
    }

    /**
     * From Android 7 on, a WeChat that can read through a FileProvider gets a content uri that it is
     * allowed to read; otherwise the plain path.
     */
    private String readablePath(IWXAPI api, String path) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N
                || api.getWXAppSupportAPI() < FILE_PROVIDER_SUPPORT_API) {
            return path;
        }
        Uri uri = FileProvider.getUriForFile(context,
                context.getPackageName() + ".sharing.fileprovider", new File(path));
        context.grantUriPermission(WECHAT_PACKAGE, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return uri.toString();
    }
}
