package stats;

import tracking.EventLogger;

/**
 * The bind-phone screen's analytics events, by way of binding: "shanyan" (one-click) or
 * "verification_code" (SMS).
 */
public class BindPhoneStats {

    public static void trackShow(String type) {
        EventLogger.getInstance().newEvent("BindPhoneShow").put("type", type).send();
    }

    public static void trackSuccess(String type) {
        EventLogger.getInstance().newEvent("BindPhoneSuccess").put("type", type).send();
    }

    public static void trackCancel(String type) {
        EventLogger.getInstance().newEvent("BindPhoneCancel").put("type", type).send();
    }
}
