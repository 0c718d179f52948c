package app.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Starts screens either from a plain Context or from an Activity. The methods taking a request
 * code or ending in a result need an Activity.
 */
public interface ActivityLauncher {
    void openUrl(Context context, String url);

    void openPage(Context context, String url, String shareUrl, boolean override, boolean finish, String title);

    boolean canOpen(Context context, String url);

    void finishWithResult(Activity activity, int requestCode);

    void openWithFlags(Context context, String action, boolean clearTop, int requestCode);

    Intent buildIntent(Context context, String action, String extra);

    void startForResult(Activity activity, int requestCode);

    void launchHome(Context context);

    void openSettings(Context context, String type);

    void openWithExtras(Context context, String input, String action, String extra);

    /** Keeps an add-on (applet) the user opened, as its JSON, for the reading screens. */
    void saveAppletJson(Context context, String json);

    /** Opens the add-ons (applets) page. */
    void openAppletPage(Context context);

    /** Whether this user has a reading membership, as the server last reported it. */
    boolean isMember(Context context, String userId);
}
