/*
 * Wraps an inflated preview-word item whose root is itself the TextView. inflate builds the view
 * from the layout resource and hands it to bind, which checks the view and casts it; getRoot
 * returns that same view.
 */
package com.solvilix.biz.reading.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;

import ya.LayoutRes2;

/**
 * Binding for one word of the preview-new-words list, a layout whose root is the word's TextView.
 */
public final class BizReadingItemPreviewNewWordBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private BizReadingItemPreviewNewWordBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static BizReadingItemPreviewNewWordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here lets parent supply layout params without adding the view. The add happens
    // below, so with attachToParent true, parent must not be null.
    View root = inflater.inflate(LayoutRes2.biz_reading_item_preview_new_word, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BizReadingItemPreviewNewWordBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // A root that is not a TextView fails this cast with a ClassCastException.
    return new BizReadingItemPreviewNewWordBinding((TextView) rootView);
  }
}
