package push;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

/**
 * This device's JPush registration id, empty until the push server has registered it.
 */
public class RegIdProvider {

    public static String getRegId(Context context) {
        return JPushInterface.getRegistrationID(context);
    }
}
