package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Alipay payment SDK, not served by a Maven registry: no Alipay app or cashier
 * is here, so every payment ends as the real SDK reports one that the user left: resultStatus
 * "6001" (cancelled), nothing paid.
 */
public class PayTask {

    public PayTask(Activity activity) {
    }

    /** Runs the payment for the signed order and blocks until it ends; here it ends unpaid. */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "用户取消");
        return result;
    }
}
