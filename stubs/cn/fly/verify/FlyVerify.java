package cn.fly.verify;

/**
 * Stand-in for MobTech's FlyVerify one-click login SDK (not served by the registry). Pre-verifying
 * asks the carrier for the number behind the mobile network, which is not here, so it always
 * fails and the login falls back to the other ways.
 */
public class FlyVerify {
    public static final int CODE_NOT_SUPPORTED = 6119140;

    public static void preVerify(PreVerifyCallback callback) {
        callback.onFailure(CODE_NOT_SUPPORTED, "one-click verify not available: no carrier network");
    }
}
