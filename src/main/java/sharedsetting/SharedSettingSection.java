package sharedsetting;

import android.app.Activity;

import app.account.AccountService;
import itemsection.ItemSection;
import locator.ServiceLocator;

/**
 * Settings row "账号与安全", shared by the apps on the same account: opens the account service's
 * account screen.
 */
public class SharedSettingSection extends ItemSection {

    public SharedSettingSection(Activity activity) {
        super(activity);
        bind(new Model("账号与安全"));
    }

    @Override
    protected void onClick() {
        AccountService accountService = ServiceLocator.getInstance().getService(AccountService.class);
        activity.startActivity(accountService.getAccountIntent(activity));
    }
}
