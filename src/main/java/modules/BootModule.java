package modules;

import android.content.Context;

/**
 * One piece of the app's start-up, registered with BootLoader. init runs at start in every main
 * process; initWhenPrivacyAccepted once the user has accepted the privacy terms (at each start
 * after the first accept); initWhenOAIDReady once the device's OAID is known, after the accept.
 */
public interface BootModule {
    void init(Context context);

    default void initWhenPrivacyAccepted(Context context) {
    }

    default void initWhenOAIDReady(Context context, String oaid) {
    }
}
