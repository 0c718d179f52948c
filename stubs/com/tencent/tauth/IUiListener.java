package com.tencent.tauth;

/**
 * Stand-in for the QQ open SDK's IUiListener (not served by the registry): the answer to a login.
 */
public interface IUiListener {
    /** The response is a JSONObject with access_token and openid. */
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
