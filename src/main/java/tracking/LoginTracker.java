package tracking;

/**
 * The login screens' analytics events: the page shown, the way chosen, the form shown, the login
 * that succeeded. The way or form is "wechat", "weibo", "qq", "password" or "verification_code".
 */
public class LoginTracker {

    public static void trackPageView(String page) {
        EventLogger.getInstance().newEvent("LoginPageView").put("page", page).send();
    }

    public static void trackLoginClick(String type) {
        EventLogger.getInstance().newEvent("LoginClick").put("type", type).send();
    }

    public static void trackShown(String type) {
        EventLogger.getInstance().newEvent("LoginFormShow").put("type", type).send();
    }

    public static void trackSuccess(String type) {
        EventLogger.getInstance().newEvent("LoginSuccess").put("type", type).send();
    }

    /** Same event as trackSuccess, for a third-party login. */
    public static void trackLogin(String type) {
        trackSuccess(type);
    }
}
