/*
 * Holds the tab list and the context whose LayoutInflater builds tab views; subclasses say how one
 * view is made and how a tab is bound to it. A TabLayout attaches itself in setAdapter. After
 * that, setTabs makes it rebuild its strip; before that, setTabs only stores the tabs.
 */
package com.solvilix.ui.cview.tl;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Makes and binds the tab views of a TabLayout; setTabs replaces the tabs and redraws the strip.
 */
public abstract class TabLayoutAdapter<T extends TabLayoutAdapter.Tab> {
    private final Context context;
    /**
     * The adapter's own copy, filled by setTabs, so later changes to the caller's list are not
     * seen.
     */
    private final List<T> tabs = new ArrayList<>();
    private TabLayout tabLayout;

    public TabLayoutAdapter(Context context) {
        this.context = context;
    }

    public void setTabs(List<? extends T> newTabs) {
        tabs.clear();
        tabs.addAll(newTabs);
        if (tabLayout != null) {
            tabLayout.onTabsChanged();
        }
    }

    public int getCount() {
        return tabs.size();
    }

    public T getTab(int position) {
        return tabs.get(position);
    }

    protected abstract View createView(LayoutInflater inflater, ViewGroup parent);

    protected abstract void bindView(View view, T tab);

    void attach(TabLayout layout) {
        tabLayout = layout;
    }

    View createTabView(ViewGroup parent) {
        return createView(LayoutInflater.from(context), parent);
    }

    /** One tab: its title and whether it is the selected one. */
    public static class Tab {
        private final CharSequence title;
        private boolean selected;

        public Tab(CharSequence title) {
            this.title = title;
        }

        public CharSequence getTitle() {
            return title;
        }

        public boolean isSelected() {
            return selected;
        }

        /**
         * Only TabLayout sets the flag, in bindTabs, right before bindView.
         */
        void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
