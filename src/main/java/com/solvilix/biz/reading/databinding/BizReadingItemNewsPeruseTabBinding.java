/*
 * Holds the tab item's root view and its one text view. inflate inflates the layout unattached,
 * adds it to the parent when asked, and passes it to bind, which finds the text view by id or
 * throws.
 */
package com.solvilix.biz.reading.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ya.IdRes2;
import ya.LayoutRes2;

/**
 * Binding for one tab of the reading page's tab bar: its text.
 */
public final class BizReadingItemNewsPeruseTabBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView text;

  private BizReadingItemNewsPeruseTabBinding(@NonNull View rootView, @NonNull TextView text) {
    this.rootView = rootView;
    this.text = text;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static BizReadingItemNewsPeruseTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the returned view is the item's own root, which bind needs.
    View root = inflater.inflate(LayoutRes2.biz_reading_item_news_peruse_tab, parent, false);
    // A null parent with attachToParent true makes addView throw.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BizReadingItemNewsPeruseTabBinding bind(@NonNull View rootView) {
    // With only one view to look up, no labelled block is needed; a missing view throws a
    // NullPointerException carrying the id's resource name.
    int id = IdRes2.text;
    TextView text = ViewBindings.findChildViewById(rootView, id);
    if (text == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return new BizReadingItemNewsPeruseTabBinding(rootView, text);
  }
}
