package boot;

import android.content.Context;

import log.Logger;

/**
 * Shared steps of boot modules.
 */
public class BootModuleHelper {

    /**
     * The default privacy step: the module has nothing that waits for the accept, so it is only
     * recorded.
     */
    public static void notifyPrivacyAccepted(modules.BootModule module, Context context) {
        Logger.info("BootModule", module.getClass().getSimpleName() + ": privacy accepted");
    }

    /**
     * The default OAID step: recorded only.
     */
    public static void notifyOaidReady(modules.BootModule module, Context context, String oaid) {
        Logger.info("BootModule", module.getClass().getSimpleName() + ": oaid ready");
    }
}
