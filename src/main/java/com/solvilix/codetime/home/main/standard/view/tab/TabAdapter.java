/*
 * Turns TabLayoutAdapter.Tab items into tab views: createView inflates a tab item layout without
 * attaching it, and bindView treats that root as a TextView and sets its title, selected state and
 * text size.
 */
package com.solvilix.codetime.home.main.standard.view.tab;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvilix.codetime.R;
import com.solvilix.ui.cview.tl.TabLayoutAdapter;

public class TabAdapter extends TabLayoutAdapter<TabLayoutAdapter.Tab> {

    public TabAdapter(Context context) {
        super(context);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.cl_view_tab_item, parent, false);
    }

    @Override
    protected void bindView(View view, TabLayoutAdapter.Tab item) {
        if (item == null) {
            return;
        }
        // The cast assumes the layout's root is a TextView; any other root type throws
        // ClassCastException here.
        TextView txvName = (TextView) view;
        txvName.setSelected(item.isSelected());
        txvName.setText(item.getTitle());
        // 选中的 tab 使用更大的字号
        if (item.isSelected()) {
            txvName.setTextSize(19.0f);
        } else {
            txvName.setTextSize(15.0f);
        }
    }

}
