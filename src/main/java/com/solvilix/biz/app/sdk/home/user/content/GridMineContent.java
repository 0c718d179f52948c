/*
 * Turns a list of Items into one vertical block view. Grid items fill horizontal rows of up to
 * four, and a row item is added straight to the block. Each entry view gets its icon, its title
 * and a click handler that calls the item's listener when it has one. The constructor is
 * package-private, so blocks are made by the builders in this package, and an item's type must be
 * set before the view is created.
 */
package com.solvilix.biz.app.sdk.home.user.content;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.solvilix.codetime.R;

import java.util.List;

import menucontent.MenuContent;
import sidemenu.OnItemClickListener;

/**
 * A block of entries of the side menu: grid items four to a row, row items across the width.
 */
public class GridMineContent extends MenuContent {
    /**
     * Used both as the number of cells per row and as each row's weight sum.
     */
    private static final int COLUMNS = 4;
    /**
     * Kept as passed in, so the list the builder made is the one read when the view is created.
     */
    private final List<Item> items;

    GridMineContent(List<Item> items) {
        this.items = items;
    }

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup parent) {
        LinearLayout block = (LinearLayout) inflater.inflate(R.layout.home_menu_grid, parent, false);
        LinearLayout gridRow = null;
        for (Item item : items) {
            View itemView;
            if (item.type == Item.TYPE_ROW) {
                itemView = inflater.inflate(R.layout.home_menu_row_item, block, false);
                block.addView(itemView);
            } else {
                // A new row starts for the first grid item and whenever the current row holds
                // COLUMNS cells; for example, six grid items give a row of four and a row of two.
                if (gridRow == null || gridRow.getChildCount() == COLUMNS) {
                    gridRow = new LinearLayout(block.getContext());
                    gridRow.setWeightSum(COLUMNS);
                    block.addView(gridRow, new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
                // Inflated with gridRow as parent so it gets LinearLayout params, but the false
                // flag leaves attaching to the addView call below.
                itemView = inflater.inflate(R.layout.home_menu_grid_item, gridRow, false);
                gridRow.addView(itemView);
            }
            ((ImageView) itemView.findViewById(R.id.menu_item_icon)).setImageResource(item.icon);
            ((TextView) itemView.findViewById(R.id.menu_item_title)).setText(item.title);
            // The lambda captures this item; the null check lets an entry without a listener show
            // but do nothing on click.
            itemView.setOnClickListener(v -> {
                if (item.listener != null) {
                    item.listener.onClick();
                }
            });
        }
        return block;
    }

    /**
     * Nothing to refresh on show, because the entries are fixed once the view is made.
     */
    @Override
    protected void onShow() {
    }

    /** One entry: title, icon and what a click does. */
    public static class Item {
        /** A cell of the four-column grid (the default). */
        public static final int TYPE_GRID = 1;
        /** A row across the block's width. */
        public static final int TYPE_ROW = 2;

        final String title;
        final int icon;
        final OnItemClickListener listener;
        /**
         * Defaults to TYPE_GRID; any value other than TYPE_ROW is laid out as a grid cell.
         */
        int type = TYPE_GRID;

        public Item(String title, @DrawableRes int icon, OnItemClickListener listener) {
            this.title = title;
            this.icon = icon;
            this.listener = listener;
        }

        /**
         * Affects only views created after the call, since onCreateView reads the type once per
         * item.
         */
        public void setType(int type) {
            this.type = type;
        }
    }
}
