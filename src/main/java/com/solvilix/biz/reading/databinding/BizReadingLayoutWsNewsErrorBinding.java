/*
 * Holds the not-found page's search field and three text views. bind looks each one up by id under
 * a root that is already inflated, since this class has no inflate, and it is the only way to
 * build an instance. Each field is set once there and never changes.
 */
package com.solvilix.biz.reading.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import res.IdRes2;

/**
 * Views of the word panel's not-found page (layout biz_reading_layout_ws_news_error).
 */
public final class BizReadingLayoutWsNewsErrorBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final EditText etEmptyPanelSearchContent;

    @NonNull
    public final TextView tvEmptyPanelTvLabel;

    @NonNull
    public final TextView tvSearchEmptyTotalTip;

    @NonNull
    public final TextView tvSearchEmptyContentTip;

    private BizReadingLayoutWsNewsErrorBinding(@NonNull View rootView, @NonNull EditText etEmptyPanelSearchContent, @NonNull TextView tvEmptyPanelTvLabel, @NonNull TextView tvSearchEmptyTotalTip, @NonNull TextView tvSearchEmptyContentTip) {
        this.rootView = rootView;
        this.etEmptyPanelSearchContent = etEmptyPanelSearchContent;
        this.tvEmptyPanelTvLabel = tvEmptyPanelTvLabel;
        this.tvSearchEmptyTotalTip = tvSearchEmptyTotalTip;
        this.tvSearchEmptyContentTip = tvSearchEmptyContentTip;
    }

    @NonNull
    public View getRoot() {
        return rootView;
    }

    /** Finds each view by its id under rootView; a missing one throws, naming its id. */
    @NonNull
    public static BizReadingLayoutWsNewsErrorBinding bind(@NonNull View rootView) {
        // Lookups run in this order and stop at the first missing id, so the exception names only
        // that one view.
        EditText etEmptyPanelSearchContent = find(rootView, IdRes2.et_empty_panel_search_content);
        TextView tvEmptyPanelTvLabel = find(rootView, IdRes2.tv_empty_panel_tv_label);
        TextView tvSearchEmptyTotalTip = find(rootView, IdRes2.tv_search_empty_total_tip);
        TextView tvSearchEmptyContentTip = find(rootView, IdRes2.tv_search_empty_content_tip);
        return new BizReadingLayoutWsNewsErrorBinding(rootView, etEmptyPanelSearchContent, tvEmptyPanelTvLabel, tvSearchEmptyTotalTip, tvSearchEmptyContentTip);
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View rootView, int id) {
        // findViewById checks rootView and all its descendants. Because the generic return is
        // unchecked, a view of the wrong type fails only at bind's typed assignment, with a
        // ClassCastException.
        T view = rootView.findViewById(id);
        if (view == null) {
            // getResourceName turns the numeric id into its package:type/entry name for the
            // message.
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }
        return view;
    }
}
