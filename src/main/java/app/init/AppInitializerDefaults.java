package app.init;

import android.content.Context;

import boot.BootModuleHelper;

/**
 * The default privacy and OAID steps, as BootModuleHelper gives them.
 */
public class AppInitializerDefaults {

    public static void initWhenPrivacyAccepted(modules.BootModule module, Context context) {
        BootModuleHelper.notifyPrivacyAccepted(module, context);
    }

    public static void initWhenOAIDReady(modules.BootModule module, Context context, String oaid) {
        BootModuleHelper.notifyOaidReady(module, context, oaid);
    }
}
