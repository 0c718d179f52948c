package quicklogin;

/**
 * What the one-click login page opened with a QuickLoginConfig reports. A failure's code is 1 when
 * the service is unavailable and 2 when the login failed; closing the page is onCancel.
 */
public interface QuickLoginListener {
    void onVerifySuccess(QuickLoginConfig config, String token);

    void onVerifyFailure(QuickLoginConfig config, int code, String message);

    void onCancel(QuickLoginConfig config);

    void onOtherLogin(QuickLoginConfig config);
}
