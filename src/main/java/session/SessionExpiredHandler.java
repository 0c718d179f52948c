package session;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import app.account.AccountService;
import locator.ServiceLocator;

/**
 * Ends a session that the server no longer accepts: signs out, shows why and opens the login.
 */
public class SessionExpiredHandler {

    public static void handle(Context context, String msg) {
        if (context == null) {
            return;
        }
        AccountService account = ServiceLocator.getInstance().getService(AccountService.class);
        account.logout(context);
        // Responses may arrive off the main thread.
        new Handler(Looper.getMainLooper()).post(() -> {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            context.startActivity(account.getLoginIntent(context).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        });
    }
}
