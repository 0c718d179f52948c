package account;

import android.app.Activity;

/**
 * The AccountHelper of a screen.
 */
public class AccountHelperImpl implements AccountHelper {

    public AccountHelperImpl(Activity activity) {
    }
}
