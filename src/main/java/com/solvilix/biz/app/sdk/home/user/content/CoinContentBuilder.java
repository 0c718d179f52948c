/*
 * Collects shop entries and, on build(), lays them out as one GridMineContent. When
 * withDefaultItems() was called, the coin entry comes ahead of every added item.
 */
package com.solvilix.biz.app.sdk.home.user.content;

import android.app.Activity;

import com.solvilix.codetime.R;

import java.util.ArrayList;
import java.util.List;

import menucontent.MenuContent;
import sidemenu.OnItemClickListener;

/**
 * Builds the side menu's shop block: the coin entry first (with the default items), then the items
 * added.
 */
public class CoinContentBuilder {
    private final Activity activity;
    private final List<GridMineContent.Item> items = new ArrayList<>();
    private boolean defaultItems;
    /**
     * Read only in build(), so it may be set before or after withDefaultItems(); left unset, the
     * coin entry still shows and its click does nothing, because GridMineContent skips a null
     * listener.
     */
    private OnItemClickListener coinClickListener;

    public CoinContentBuilder(Activity activity) {
        this.activity = activity;
    }

    public CoinContentBuilder withDefaultItems() {
        defaultItems = true;
        return this;
    }

    public CoinContentBuilder setOnCoinClickListener(OnItemClickListener listener) {
        coinClickListener = listener;
        return this;
    }

    public CoinContentBuilder addItem(GridMineContent.Item item) {
        items.add(item);
        return this;
    }

    /**
     * Makes a fresh list on each call and never clears items, so two calls give two blocks with
     * the same entries. Example: withDefaultItems() plus two addItem calls gives three entries,
     * coin first.
     */
    public MenuContent build() {
        List<GridMineContent.Item> all = new ArrayList<>();
        if (defaultItems) {
            all.add(new GridMineContent.Item(activity.getString(R.string.home_menu_coin),
                    R.drawable.home_ic_coin, coinClickListener));
        }
        all.addAll(items);
        return new GridMineContent(all);
    }
}
