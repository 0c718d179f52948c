/*
 * Controls the web view's context menu. Items are added and removed by title, a MenuItemFilter
 * decides which titles are shown, and onActionModeStarted receives the ActionMode the view starts
 * and returns one.
 */
package app.webview;

import android.view.ActionMode;

public interface ContextMenuManager {
    void showMenu();

    void hideMenu();

    void addMenuItem(String title);

    void setMenuFilter(MenuItemFilter filter);

    ActionMode onActionModeStarted(ActionMode action);

    void removeMenuItem(String title);

    void clearMenu();

    public static interface MenuItemFilter {
        /**
         * 菜单显示过滤器
         */
        boolean accept(String title);
    }
}
