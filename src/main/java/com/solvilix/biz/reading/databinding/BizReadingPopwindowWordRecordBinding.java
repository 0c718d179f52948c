/*
 * Wraps the notebook bubble's root view alone, with no child lookups. inflate builds the view from
 * the layout resource and hands it to bind, which only checks that it is non-null; getRoot returns
 * it.
 */
package com.solvilix.biz.reading.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import res.LayoutRes2;

/**
 * The notebook bubble (layout biz_reading_popwindow_word_record).
 */
public final class BizReadingPopwindowWordRecordBinding {
    @NonNull
    private final View rootView;

    private BizReadingPopwindowWordRecordBinding(@NonNull View rootView) {
        this.rootView = rootView;
    }

    @NonNull
    public View getRoot() {
        return rootView;
    }

    /** Inflates the layout with parent's layout params, added to parent when attachToParent. */
    @NonNull
    public static BizReadingPopwindowWordRecordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // parent goes to the inflater only for layout params. With attachToParent true, parent
        // must be non-null, since addView is called on it.
        View root = inflater.inflate(LayoutRes2.biz_reading_popwindow_word_record, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Binds the bubble's root; a missing (null) root throws. */
    @NonNull
    public static BizReadingPopwindowWordRecordBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("Missing the bubble's root view");
        }
        // The view is stored as it is, with no cast, so any root type is accepted.
        return new BizReadingPopwindowWordRecordBinding(rootView);
    }
}
