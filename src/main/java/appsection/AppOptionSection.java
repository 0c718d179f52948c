package appsection;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import itemsection.ItemSection;

/**
 * Settings row "给我们评分": opens the app's page in the app store, or says that no store is
 * installed.
 */
public class AppOptionSection extends ItemSection {

    public AppOptionSection(Activity activity) {
        super(activity);
        bind(new Model("给我们评分"));
    }

    @Override
    protected void onClick() {
        try {
            Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
            activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "抱歉！本地没有安装应用商店，无法评价", Toast.LENGTH_SHORT).show();
        }
    }
}
