package webcore;

import android.content.Context;

/**
 * Tells whether the X5 web core (Tencent's QbSdk) is in the app.
 */
public final class WebCoreChecker {

    private WebCoreChecker() {
    }

    public static boolean isAvailable(Context context) {
        try {
            Class.forName("com.tencent.smtt.sdk.QbSdk", false, context.getClassLoader());
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
