package appsection;

import android.app.Activity;
import android.content.pm.PackageManager;

import itemsection.ItemSection;

/**
 * Settings row that shows the app's version name.
 */
public class AppMiscSection extends ItemSection {

    public AppMiscSection(Activity activity) {
        super(activity);
        bind(new Model("当前版本 " + versionName(activity)));
    }

    private static String versionName(Activity activity) {
        try {
            return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package is always installed.
            throw new IllegalStateException(e);
        }
    }
}
