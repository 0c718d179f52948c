/*
 * Staff debug row: a tap reads the cached user and the V3 HTTP client's base address, puts them
 * with the package name into two debug items, and shows both in one panel inside a dialog.
 */
package appsetting;

import android.app.Activity;
import android.app.AlertDialog;

import com.solvilix.base.http.SBClient;
import com.solvilix.biz.common.CacheDirUtils;
import com.solvilix.biz.model.User;

import debugpanel.DebugItem;
import debugpanel.DebugPanel;
import debugpanel.DebugViewBuilder;
import itemsection.ItemSection;

/**
 * Settings row for staff users only, "员工调试信息": shows the signed-in account and the API server
 * that this build talks to.
 */
public class StaffSection extends ItemSection {

    public StaffSection(Activity activity) {
        super(activity);
        bind(new Model("员工调试信息"));
    }

    @Override
    protected void onClick() {
        // The user is read again on each tap, so the dialog shows the account cached at that
        // moment, not at construction.
        User user = CacheDirUtils.getUser(activity);
        DebugItem account = new DebugViewBuilder(activity)
                .addText("用户 id：" + user.id)
                .addText("用户名：" + user.username)
                .build();
        DebugItem server = new DebugViewBuilder(activity)
                .addText("API 服务器：" + SBClient.getInstanceV3(activity).getClient().baseUrl())
                .addText("应用包名：" + activity.getPackageName())
                .build();
        DebugPanel panel = new DebugPanel(activity, "员工调试信息", new DebugItem[]{account, server});
        // The close button has no listener of its own; tapping it only dismisses the dialog.
        new AlertDialog.Builder(activity)
                .setView(panel.getView())
                .setPositiveButton("关闭", null)
                .show();
    }
}
