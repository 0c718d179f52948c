package auth;

import android.content.Intent;

/**
 * Third-party authorization for login: WeChat, Weibo and QQ. Set the callback of the one to use,
 * then authorize; the answer comes to the callback on the main thread.
 */
public interface AuthProvider {

    void setWechatCallback(WechatCallback callback);

    void setQqCallback(QqCallback callback);

    void setWeiboCallback(WeiboCallback callback);

    void authorizeWechat();

    void authorizeWeibo();

    void authorizeQq();

    /** The screen's activity results, which carry the QQ and Weibo answers. */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    /** Drops the callbacks; call it when the screen goes. */
    void release();

    interface WechatCallback {
        void onAppNotInstalled();

        void onFailure();

        void onCancel();

        /** The code is WeChat's authorization code, which the account server signs in with. */
        void onSuccess(String code);
    }

    interface QqCallback {
        void onAppNotInstalled();

        void onFailure(int code, String msg, String detail);

        void onCancel();

        /** The code is QQ's access token, which the account server signs in with. */
        void onSuccess(String code);
    }

    interface WeiboCallback {
        void onAppNotInstalled();

        void onFailure(String msg, String code);

        /** The token signs in with the account server; the secret is Weibo's refresh token. */
        void onSuccess(String token, String secret);

        void onCancel();
    }
}
