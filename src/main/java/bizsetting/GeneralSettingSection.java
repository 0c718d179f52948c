package bizsetting;

import android.app.Activity;

import itemsection.ItemSection;
import locator.ServiceLocator;
import notification.NotificationActivity;

/**
 * Settings row "消息通知": opens the notification centre, as the home bell does.
 */
public class GeneralSettingSection extends ItemSection {

    public GeneralSettingSection(Activity activity) {
        super(activity);
        bind(new Model("消息通知"));
    }

    @Override
    protected void onClick() {
        activity.startActivity(ServiceLocator.getInstance()
                .getService(NotificationActivity.class)
                .createIntent(activity, "设置"));
    }
}
