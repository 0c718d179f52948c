/*
 * Runs WeChat, QQ and Weibo sign-in authorization through their SDKs and passes each outcome to
 * the callback set for that service. WeChat's answer arrives outside this object, so the sending
 * provider is parked in a static field for onWechatResponse, which also checks a random state
 * string. QQ and Weibo answers come back through onActivityResult. Set a service's callback before
 * authorizing it, since the not-installed paths call it directly; release clears the callbacks and
 * the parked provider.
 */
package auth;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.solvilix.biz.account.user.sdk.login.LoginConfig;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

import java.util.UUID;

import app.account.AccountService;
import locator.ServiceLocator;
import wechat.WechatInitializer;

/**
 * AuthProvider on the WeChat, QQ and Weibo SDKs, with the app's ids from the login config and
 * WechatInitializer. WeChat answers through the app's WXEntryActivity, which hands the answer to
 * onWechatResponse; QQ and Weibo answer through the screen's activity results.
 */
public class AuthProviderImpl implements AuthProvider {
    private static final String WECHAT_SCOPE = "snsapi_userinfo";
    private static final String QQ_SCOPE = "all";
    private static final String WEIBO_REDIRECT_URL = "https://api.weibo.com/oauth2/default.html";
    private static final String WEIBO_SCOPE = "all";

    /** The provider whose WeChat authorization is waiting for WeChat's answer. */
    private static AuthProviderImpl pendingWechat;

    private final Activity activity;
    private WechatCallback wechatCallback;
    private QqCallback qqCallback;
    private WeiboCallback weiboCallback;
    /**
     * Set by authorizeWechat before the provider is parked, so onWechatResponse never reads it as
     * null.
     */
    private String wechatState;
    /**
     * Created on the first Weibo authorization; until then activity results go only to the QQ
     * listener.
     */
    private SsoHandler ssoHandler;

    private final IUiListener qqListener = new IUiListener() {
        @Override
        public void onComplete(Object response) {
            // A response that is not a JSON object, or has no token, gives an empty string, which
            // is reported as a failure with code -1 and the raw response as detail.
            String accessToken = response instanceof JSONObject
                    ? ((JSONObject) response).optString("access_token") : "";
            if (qqCallback == null) {
                return;
            }
            if (accessToken.isEmpty()) {
                qqCallback.onFailure(-1, "no access token", String.valueOf(response));
            } else {
                qqCallback.onSuccess(accessToken);
            }
        }

        @Override
        public void onError(UiError error) {
            if (qqCallback != null) {
                qqCallback.onFailure(error.errorCode, error.errorMessage, error.errorDetail);
            }
        }

        @Override
        public void onCancel() {
            if (qqCallback != null) {
                qqCallback.onCancel();
            }
        }
    };

    private final WbAuthListener weiboListener = new WbAuthListener() {
        @Override
        public void onSuccess(Oauth2AccessToken token) {
            if (weiboCallback != null) {
                weiboCallback.onSuccess(token.getToken(), token.getRefreshToken());
            }
        }

        @Override
        public void cancel() {
            if (weiboCallback != null) {
                weiboCallback.onCancel();
            }
        }

        @Override
        public void onFailure(WbConnectErrorMessage errorMessage) {
            if (weiboCallback != null) {
                weiboCallback.onFailure(errorMessage.getErrorMessage(), errorMessage.getErrorCode());
            }
        }
    };

    public AuthProviderImpl(Activity activity) {
        this.activity = activity;
    }

    /**
     * Called by WXEntryActivity with WeChat's answer to an authorization; an answer that no waiting
     * provider asked for is dropped.
     */
    public static void onWechatResponse(SendAuth.Resp resp) {
        // The parked provider is taken and cleared first, so a second answer for the same request
        // is dropped.
        AuthProviderImpl provider = pendingWechat;
        pendingWechat = null;
        if (provider == null || provider.wechatCallback == null) {
            return;
        }
        // Cancel is checked before the state, so a cancel is reported whatever its state; any
        // other error code, or a success whose state does not match, becomes onFailure.
        if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            provider.wechatCallback.onCancel();
        } else if (resp.errCode == BaseResp.ErrCode.ERR_OK && provider.wechatState.equals(resp.state)) {
            provider.wechatCallback.onSuccess(resp.code);
        } else {
            provider.wechatCallback.onFailure();
        }
    }

    private static LoginConfig loginConfig() {
        return ServiceLocator.getInstance().getService(AccountService.class).getLoginConfig();
    }

    @Override
    public void setWechatCallback(WechatCallback callback) {
        wechatCallback = callback;
    }

    @Override
    public void setQqCallback(QqCallback callback) {
        qqCallback = callback;
    }

    @Override
    public void setWeiboCallback(WeiboCallback callback) {
        weiboCallback = callback;
    }

    @Override
    public void authorizeWechat() {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, WechatInitializer.getAppId(), true);
        if (!api.isWXAppInstalled()) {
            wechatCallback.onAppNotInstalled();
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        req.scope = WECHAT_SCOPE;
        // WeChat returns the state unchanged; an answer with another state is not this request's.
        req.state = wechatState = UUID.randomUUID().toString();
        // Parked before sendReq because the answer comes later through WXEntryActivity; if sending
        // fails, the slot is cleared and the failure reported at once.
        pendingWechat = this;
        if (!api.sendReq(req)) {
            pendingWechat = null;
            wechatCallback.onFailure();
        }
    }

    @Override
    public void authorizeWeibo() {
        if (!WbSdk.isWbInstall(activity)) {
            weiboCallback.onAppNotInstalled();
            return;
        }
        // The SDK is installed with the login config's app key on each authorization, before the
        // SSO handler is made.
        WbSdk.install(activity, new AuthInfo(activity, loginConfig().weiboAppKey, WEIBO_REDIRECT_URL, WEIBO_SCOPE));
        ssoHandler = new SsoHandler(activity);
        ssoHandler.authorize(weiboListener);
    }

    @Override
    public void authorizeQq() {
        // A Tencent instance is made on each call from the login config's QQ app name and the
        // application context.
        Tencent tencent = Tencent.createInstance(loginConfig().qqAppName, activity.getApplicationContext());
        if (!tencent.isQQInstalled(activity)) {
            qqCallback.onAppNotInstalled();
            return;
        }
        tencent.login(activity, QQ_SCOPE, qqListener);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each result is offered to the QQ SDK, and to Weibo's handler once a Weibo authorization
        // has made it.
        Tencent.onActivityResultData(requestCode, resultCode, data, qqListener);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    @Override
    public void release() {
        // Clears the slot only if this provider holds it, so releasing one screen keeps another
        // screen's pending WeChat answer.
        if (pendingWechat == this) {
            pendingWechat = null;
        }
        // Once these are null, late SDK answers still reach the listeners but are dropped there.
        wechatCallback = null;
        qqCallback = null;
        weiboCallback = null;
    }
}
