package shanyan;

/**
 * What the one-click login page opened with a ShanYanConfig reports. A failure's code is 1 when the
 * service is unavailable, 2 when the login failed and 3 when the user closed the page.
 */
public interface ShanYanCallback {
    void onSwitchToOtherLogin(ShanYanConfig helper);

    void onFailed(ShanYanConfig helper, int code, String msg);

    void onShow(ShanYanConfig helper);

    void onTokenReceived(ShanYanConfig helper, String token);
}
