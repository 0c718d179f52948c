package com.solvilix.base.http.cellular;

/**
 * The cellular assist setting: a second channel over the mobile network beside Wi-Fi, with which
 * media requests may give up on a slow channel sooner. It is not switched on in this build.
 */
public class NetworkOptimizationHelper {

    public static boolean isCellularAssistEnabled() {
        return false;
    }
}
