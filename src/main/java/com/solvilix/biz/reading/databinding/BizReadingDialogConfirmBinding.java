/*
 * Wraps the view tree of layout biz_reading_dialog_confirm. The inflate overloads build that tree
 * and pass its root to bind. bind collects four AppCompatTextView children and two plain views
 * before calling the private constructor. Creation either yields a binding with all six views set
 * or ends in a NullPointerException naming the first absent id.
 */
package com.solvilix.biz.reading.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ya.IdRes2;
import ya.LayoutRes2;

public final class BizReadingDialogConfirmBinding implements ViewBinding {
  /**
   * bind casts the root to ConstraintLayout, so the layout's root element must be of that class.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView btnLeft;

  @NonNull
  public final AppCompatTextView btnRight;

  @NonNull
  public final AppCompatTextView tvContent;

  @NonNull
  public final AppCompatTextView tvTitle;

  @NonNull
  public final View viewLineHorizontal;

  @NonNull
  public final View viewLineVerticle;

  /**
   * Only bind calls this, and only after every view has been found, so no field is ever null.
   */
  private BizReadingDialogConfirmBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView btnLeft, @NonNull AppCompatTextView btnRight,
      @NonNull AppCompatTextView tvContent, @NonNull AppCompatTextView tvTitle,
      @NonNull View viewLineHorizontal, @NonNull View viewLineVerticle) {
    this.rootView = rootView;
    this.btnLeft = btnLeft;
    this.btnRight = btnRight;
    this.tvContent = tvContent;
    this.tvTitle = tvTitle;
    this.viewLineHorizontal = viewLineHorizontal;
    this.viewLineVerticle = viewLineVerticle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BizReadingDialogConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The root is inflated with parent only for layout params and added by hand afterwards;
   * attachToParent true with a null parent fails at addView.
   */
  @NonNull
  public static BizReadingDialogConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutRes2.biz_reading_dialog_confirm, parent, false);
    if (attachToParent) {
      // Added before bind runs, so a missing child still leaves the root attached to parent when
      // the exception is thrown.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BizReadingDialogConfirmBinding bind(@NonNull View rootView) {
    // Each child view is looked up in turn; the first missing one ends in an exception naming its id.
    int id;
    // Lookups run btn_left, btn_right, tv_content, tv_title, view_line_horizontal,
    // view_line_verticle; if both tv_title and view_line_horizontal are absent, only tv_title is
    // reported, because the break stops at the first null.
    missingId: {
      id = IdRes2.btn_left;
      AppCompatTextView btnLeft = ViewBindings.findChildViewById(rootView, id);
      if (btnLeft == null) {
        break missingId;
      }

      id = IdRes2.btn_right;
      AppCompatTextView btnRight = ViewBindings.findChildViewById(rootView, id);
      if (btnRight == null) {
        break missingId;
      }

      id = IdRes2.tv_content;
      AppCompatTextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = IdRes2.tv_title;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = IdRes2.view_line_horizontal;
      View viewLineHorizontal = ViewBindings.findChildViewById(rootView, id);
      if (viewLineHorizontal == null) {
        break missingId;
      }

      id = IdRes2.view_line_verticle;
      View viewLineVerticle = ViewBindings.findChildViewById(rootView, id);
      if (viewLineVerticle == null) {
        break missingId;
      }

      // Reached only when all six lookups returned non-null views.
      return new BizReadingDialogConfirmBinding((ConstraintLayout) rootView, btnLeft, btnRight,
          tvContent, tvTitle, viewLineHorizontal, viewLineVerticle);
    }
    // id is the one whose lookup failed; getResourceName turns it into a readable package:id/entry
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
