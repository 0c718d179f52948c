package login;

import android.app.Activity;
import android.content.Intent;

import com.solvilix.biz.account.user.AccountServiceImpl;

import app.account.AccountService;
import gate.LoginGate;
import locator.ServiceLocator;

/**
 * Opens the login screen that the account service names, for the screen it was made with.
 */
public class LoginNavigator {
    private final Activity activity;

    public LoginNavigator(Activity activity) {
        this.activity = activity;
    }

    /**
     * While no user is signed in, opens login from the given screen, and closes that screen when
     * finishCurrent is true; for a signed-in user it does nothing.
     */
    public void navigateToLogin(Activity from, boolean finishCurrent) {
        if (!LoginGate.isRequired()) {
            return;
        }
        AccountService accountService = ServiceLocator.getInstance().getService(AccountService.class);
        from.startActivity(accountService.getLoginIntent(activity));
        if (finishCurrent) {
            from.finish();
        }
    }

    /**
     * After a login: starts the app's start-up router afresh for the signed-in user (it routes
     * home), closing the login screens.
     */
    public static void navigateAfterLogin(Activity activity) {
        Intent intent = new Intent(AccountServiceImpl.ACTION_LOGIN)
                .setClassName(activity, "com.solvilix.codetime.startup.InitActivity")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }
}
