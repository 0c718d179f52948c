package device;

import android.content.Context;
import android.provider.Settings;

/**
 * The device identifiers that the app may read once the privacy terms are accepted.
 */
public class DeviceIds {

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
