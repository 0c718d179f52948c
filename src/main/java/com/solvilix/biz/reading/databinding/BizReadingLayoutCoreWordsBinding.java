/*
 * Wraps the core-words label, whose layout root is the TextView itself. inflate creates the view
 * and passes it to bind, which rejects null and casts it; getRoot hands back that same view.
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
 * Binding for the core-words label, a layout whose root is the label's TextView.
 */
public final class BizReadingLayoutCoreWordsBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private BizReadingLayoutCoreWordsBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static BizReadingLayoutCoreWordsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching still uses parent for layout params. When attachToParent is
    // true, parent must be non-null because addView is called on it.
    View root = inflater.inflate(LayoutRes2.biz_reading_layout_core_words, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BizReadingLayoutCoreWordsBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // If the inflated root is any other view type, this cast throws a ClassCastException.
    return new BizReadingLayoutCoreWordsBinding((TextView) rootView);
  }
}
