package sidemenu;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solvilix.codetime.R;

import java.util.ArrayList;
import java.util.List;

import app.component.ViewComponent;

/**
 * The "mine" page: a settings entry over a column of blocks (profile, entrances, grids). The blocks
 * are filled each time the page is shown, and again on resume while it is the shown page.
 */
public class SideMenu {
    private final Activity activity;
    private final boolean showSetting;
    private final OnItemClickListener settingClickListener;
    private final List<ViewComponent> contents;
    private View view;
    private View selectedItem;
    private boolean selected;

    private SideMenu(Builder builder) {
        this.activity = builder.activity;
        this.showSetting = builder.showSetting;
        this.settingClickListener = builder.settingClickListener;
        this.contents = builder.contents;
    }

    /** The page's view, made with every block's view on the first call. */
    public View getView() {
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(activity);
            view = inflater.inflate(R.layout.home_side_menu, null, false);
            View setting = view.findViewById(R.id.side_menu_setting);
            setting.setVisibility(showSetting ? View.VISIBLE : View.GONE);
            setting.setOnClickListener(v -> {
                if (settingClickListener != null) {
                    settingClickListener.onClick();
                }
            });
            ViewGroup column = view.findViewById(R.id.side_menu_contents);
            for (ViewComponent content : contents) {
                column.addView(content.getView(inflater, column));
            }
        }
        return view;
    }

    public void onSelected() {
        selected = true;
        refresh();
    }

    public void onUnselected() {
        selected = false;
    }

    /** Fills the blocks again, if the page is the one shown. */
    public void refresh() {
        if (!selected) {
            return;
        }
        getView();
        for (ViewComponent content : contents) {
            content.show();
        }
    }

    /** Marks the entry whose view has the given id as the selected one; no such view, no mark. */
    public void select(int menuItemId) {
        if (selectedItem != null) {
            selectedItem.setSelected(false);
        }
        selectedItem = view == null ? null : view.findViewById(menuItemId);
        if (selectedItem != null) {
            selectedItem.setSelected(true);
        }
    }

    /** Ends the requests of every block. */
    public void release() {
        for (ViewComponent content : contents) {
            content.release();
        }
    }

    /** Puts the page together, block by block in the order added. */
    public static class Builder {
        private final Activity activity;
        private final List<ViewComponent> contents = new ArrayList<>();
        private boolean showSetting;
        private OnItemClickListener settingClickListener;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder showSetting(boolean showSetting) {
            this.showSetting = showSetting;
            return this;
        }

        public Builder setOnSettingClickListener(OnItemClickListener listener) {
            this.settingClickListener = listener;
            return this;
        }

        public Builder addContent(ViewComponent content) {
            contents.add(content);
            return this;
        }

        public SideMenu build() {
            return new SideMenu(this);
        }
    }
}
