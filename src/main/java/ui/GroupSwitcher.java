package ui;

import android.view.View;

import java.util.Arrays;
import java.util.List;

/**
 * Switches between alternative groups of views: the ones named are shown, the other groups hidden.
 */
public class GroupSwitcher {
    private final List<View> groups;

    public GroupSwitcher(View... groups) {
        this.groups = Arrays.asList(groups);
    }

    public void hide(View... views) {
        for (View view : views) {
            view.setVisibility(View.GONE);
        }
    }

    /** Shows these groups and hides every other group of this switcher. */
    public void showOnly(View... views) {
        List<View> shown = Arrays.asList(views);
        for (View group : groups) {
            group.setVisibility(shown.contains(group) ? View.VISIBLE : View.GONE);
        }
    }
}
