/*
 * Settings row whose label comes from a string resource; a tap opens OtherSettingActivity with a
 * plain explicit intent.
 */
package bizsetting;

import android.app.Activity;
import android.content.Intent;

import com.solvilix.codetime.setting.OtherSettingActivity;
import com.zalletra.R;

import itemsection.ItemSection;

/**
 * Settings row "其他设置": opens the other-settings screen.
 */
public class OtherSettingSection extends ItemSection {

    public OtherSettingSection(Activity activity) {
        super(activity);
        // The label is looked up once, when the row is built.
        bind(new Model(activity.getString(R.string.label_other_setting)));
    }

    @Override
    protected void onClick() {
        activity.startActivity(new Intent(activity, OtherSettingActivity.class));
    }
}
