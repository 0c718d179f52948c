package com.solvilix.base.http.cellular;

import android.content.Context;

import abtest.AbTestStore;

/**
 * The A/B test of the mobile-network optimisation: its plan for the user is fetched and cached.
 */
public final class MobileNetworkOptUtil {
    /** The A/B test's id on the server. */
    private static final String AB_TEST_ID = "mobile_network_opt";

    private MobileNetworkOptUtil() {
    }

    /** Refreshes the cached plan; on failure the cached one stays. */
    public static void updateAb(Context context) {
        AbTestStore.refreshPlan(context, AB_TEST_ID);
    }
}
