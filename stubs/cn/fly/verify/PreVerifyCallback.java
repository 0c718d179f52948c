package cn.fly.verify;

/**
 * Stand-in for MobTech's FlyVerify one-click login SDK (not served by the registry): the answer to
 * FlyVerify.preVerify.
 */
public interface PreVerifyCallback {
    void onComplete();

    void onFailure(int code, String message);
}
