package thirdbind;

import android.app.Activity;

/**
 * The ThirdPartyAuthHelper of a screen.
 */
public class ThirdPartyAuthHelperImpl implements ThirdPartyAuthHelper {

    public ThirdPartyAuthHelperImpl(Activity activity) {
    }
}
