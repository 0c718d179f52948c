/*
 * A horizontally scrolling LinearLayout strip whose tab views come from a TabLayoutAdapter.
 * setAdapter attaches the adapter, and the adapter calls onTabsChanged whenever its tabs change.
 * That call rebuilds every tab view with its decoration margins and a click that selects its
 * index. A selection, by tap or setCurrentItem, marks the one selected Tab, rebinds all views,
 * scrolls the tab toward the centre and tells each listener. currentItem is -1 while nothing is
 * selected.
 */
package com.solvilix.ui.cview.tl;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A scrolling strip of tabs made by a TabLayoutAdapter. A tap on a tab, or setCurrentItem, selects
 * it and tells the listeners.
 */
public class TabLayout extends HorizontalScrollView {
    /**
     * The scroll view's only child; tab views are its children in tab order, so child i is tab i.
     */
    private final LinearLayout strip;
    private final List<OnTabSelectListener> listeners = new ArrayList<>();
    private final List<ItemDecoration> decorations = new ArrayList<>();
    private TabLayoutAdapter<?> adapter;
    private int currentItem = -1;

    public TabLayout(Context context) {
        this(context, null);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        strip = new LinearLayout(context);
        strip.setOrientation(LinearLayout.HORIZONTAL);
        // The strip wraps its content width, so it can be wider than the view and scroll.
        addView(strip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(TabLayoutAdapter<?> adapter) {
        this.adapter = adapter;
        // The adapter keeps this layout so that its setTabs can rebuild the strip.
        adapter.attach(this);
        onTabsChanged();
    }

    public void addOnTabSelectListener(OnTabSelectListener listener) {
        listeners.add(listener);
    }

    /** Adds spacing around the tab views, given to them as margins. */
    public void addItemDecoration(ItemDecoration decoration) {
        decorations.add(decoration);
        if (adapter != null) {
            // Margins are fixed when tab views are added, so existing tabs are rebuilt to take the
            // new decoration.
            onTabsChanged();
        }
    }

    /** Selects the tab at index and tells the listeners; an index with no tab does nothing. */
    public void setCurrentItem(int index) {
        if (adapter == null || index < 0 || index >= adapter.getCount()) {
            return;
        }
        currentItem = index;
        // Rebinding every tab lets the old selection show as unselected and the new one as
        // selected.
        bindTabs();
        View tabView = strip.getChildAt(index);
        // Centres the tab. For example, a tab at left 500 and 100 wide in a 300-wide view gives
        // 500 - 100 = 400. HorizontalScrollView clamps targets past either end.
        smoothScrollTo(tabView.getLeft() - (getWidth() - tabView.getWidth()) / 2, 0);
        // Iterating a copy lets a listener add listeners while being told.
        for (OnTabSelectListener listener : new ArrayList<>(listeners)) {
            listener.onTabSelected(this, index);
        }
    }

    public int getCurrentItem() {
        return currentItem;
    }

    void onTabsChanged() {
        // All views are dropped and made anew, so no view left from an older tab list is rebound.
        strip.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int index = i;
            View tabView = adapter.createTabView(strip);
            tabView.setOnClickListener(v -> setCurrentItem(index));
            strip.addView(tabView, tabParams(index));
        }
        // A selection past the new count is cleared; one still in range is kept, even if it now
        // points at a different tab.
        if (currentItem >= adapter.getCount()) {
            currentItem = -1;
        }
        bindTabs();
    }

    private LinearLayout.LayoutParams tabParams(int index) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        Rect offsets = new Rect();
        for (ItemDecoration decoration : decorations) {
            decoration.getItemOffsets(offsets, index, adapter.getCount());
            // A tab's margins are the sum of the offsets the decorations give for its position.
            params.setMargins(params.leftMargin + offsets.left, params.topMargin + offsets.top,
                    params.rightMargin + offsets.right, params.bottomMargin + offsets.bottom);
        }
        return params;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void bindTabs() {
        for (int i = 0; i < adapter.getCount(); i++) {
            TabLayoutAdapter.Tab tab = adapter.getTab(i);
            tab.setSelected(i == currentItem);
            ((TabLayoutAdapter) adapter).bindView(strip.getChildAt(i), tab);
        }
    }

    /** The spacing around the tab at a position, of count tabs. */
    public interface ItemDecoration {

        void getItemOffsets(Rect outRect, int position, int count);
    }

    /** A tab was selected, by a tap or by setCurrentItem. */
    public interface OnTabSelectListener {

        void onTabSelected(TabLayout layout, int index);
    }
}
