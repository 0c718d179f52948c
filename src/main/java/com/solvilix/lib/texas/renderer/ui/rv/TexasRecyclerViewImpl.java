package com.solvilix.lib.texas.renderer.ui.rv;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The scrolling list inside a TexasView that shows one document segment per item.
 */
public class TexasRecyclerViewImpl extends RecyclerView {

    public TexasRecyclerViewImpl(Context context) {
        super(context);
    }
}
