package appsetting;

import android.app.Activity;

import com.solvilix.biz.app.sdk.home.user.privacy.PrivacySettingsActivity;

import itemsection.ItemSection;

/**
 * Settings row "隐私设置": opens the privacy settings screen, as the side menu's privacy row does.
 */
public class AppSettingSection extends ItemSection {

    public AppSettingSection(Activity activity) {
        super(activity);
        bind(new Model("隐私设置"));
    }

    @Override
    protected void onClick() {
        activity.startActivity(PrivacySettingsActivity.createIntent(activity, false, null));
    }
}
