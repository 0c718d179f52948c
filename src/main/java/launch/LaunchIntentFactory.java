package launch;

import android.content.Context;
import android.content.Intent;

/**
 * The intent that starts the app as the launcher does.
 */
public class LaunchIntentFactory {

    public static Intent create(Context context) {
        return new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
    }
}
