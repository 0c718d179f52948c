/*
 * Holds one scenes row's views, found by id under a ConstraintLayout root in bind, which is the
 * only way to build it: a circle, a vertical line, the time, the English example, its source and a
 * right-side icon. Each field is assigned once there and stays fixed.
 */
package com.solvilix.biz.reading.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import res.IdRes2;

/**
 * Views of one row of the word panel's scenes timeline (layout biz_reading_layout_ws_news_scenes_view).
 */
public final class BizReadingLayoutWsNewsScenesViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final View viewCircle;

    @NonNull
    public final View verticalLine;

    @NonNull
    public final TextView wsTvScenesTime;

    @NonNull
    public final TextView tvExampleEn;

    @NonNull
    public final TextView tvSource;

    @NonNull
    public final View iconRight;

    private BizReadingLayoutWsNewsScenesViewBinding(@NonNull ConstraintLayout rootView, @NonNull View viewCircle, @NonNull View verticalLine, @NonNull TextView wsTvScenesTime, @NonNull TextView tvExampleEn, @NonNull TextView tvSource, @NonNull View iconRight) {
        this.rootView = rootView;
        this.viewCircle = viewCircle;
        this.verticalLine = verticalLine;
        this.wsTvScenesTime = wsTvScenesTime;
        this.tvExampleEn = tvExampleEn;
        this.tvSource = tvSource;
        this.iconRight = iconRight;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /** Finds each view by its id under rootView; a missing one throws, naming its id. */
    @NonNull
    public static BizReadingLayoutWsNewsScenesViewBinding bind(@NonNull View rootView) {
        // All six ids are looked up before the root is cast. The first missing one throws, and the
        // ids after it are not searched.
        View viewCircle = find(rootView, IdRes2.view_circle);
        View verticalLine = find(rootView, IdRes2.vertical_line);
        TextView wsTvScenesTime = find(rootView, IdRes2.ws_tv_scenes_time);
        TextView tvExampleEn = find(rootView, IdRes2.tv_example_en);
        TextView tvSource = find(rootView, IdRes2.tv_source);
        View iconRight = find(rootView, IdRes2.icon_right);
        // Because the cast comes last, a root that is not a ConstraintLayout throws a
        // ClassCastException only after all six child views were found.
        return new BizReadingLayoutWsNewsScenesViewBinding((ConstraintLayout) rootView, viewCircle, verticalLine, wsTvScenesTime, tvExampleEn, tvSource, iconRight);
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View rootView, int id) {
        // The search covers rootView and its whole subtree. The caller's declared type decides the
        // cast, so a View-typed field accepts any view with that id.
        T view = rootView.findViewById(id);
        if (view == null) {
            // The message carries the id's resource name rather than its number.
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }
        return view;
    }
}
