/*
 * Binds layout biz_reading_dialog_forbid_ugc to typed fields. inflate builds the tree and hands
 * the root to bind, which looks up four TextViews and one ImageView. Only when all five are found
 * does bind call the private constructor; otherwise it throws a NullPointerException naming the
 * first absent id. These children use the plain android.widget types, so any subclass of them in
 * the layout also matches.
 */
package com.solvilix.biz.reading.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ya.IdRes2;
import ya.LayoutRes2;

public final class BizReadingDialogForbidUgcBinding implements ViewBinding {
  /**
   * Cast to ConstraintLayout in bind, so a layout with a different root class fails there with a
   * ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView forbidDialogBtn;

  @NonNull
  public final ImageView forbidDialogIvRing;

  @NonNull
  public final TextView forbidDialogTvProtocol;

  @NonNull
  public final TextView forbidDialogTvReason;

  @NonNull
  public final TextView forbidDialogTvTitle;

  /**
   * Stores references found by bind; being private, it cannot be given null views from outside.
   */
  private BizReadingDialogForbidUgcBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView forbidDialogBtn, @NonNull ImageView forbidDialogIvRing,
      @NonNull TextView forbidDialogTvProtocol, @NonNull TextView forbidDialogTvReason,
      @NonNull TextView forbidDialogTvTitle) {
    this.rootView = rootView;
    this.forbidDialogBtn = forbidDialogBtn;
    this.forbidDialogIvRing = forbidDialogIvRing;
    this.forbidDialogTvProtocol = forbidDialogTvProtocol;
    this.forbidDialogTvReason = forbidDialogTvReason;
    this.forbidDialogTvTitle = forbidDialogTvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same root that was inflated or passed to bind, never a copy.
    return rootView;
  }

  @NonNull
  public static BizReadingDialogForbidUgcBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BizReadingDialogForbidUgcBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutRes2.biz_reading_dialog_forbid_ugc, parent, false);
    if (attachToParent) {
      // Done before bind, so a failure in bind leaves the root already inside parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BizReadingDialogForbidUgcBinding bind(@NonNull View rootView) {
    // Each child view is looked up in turn; the first missing one ends in an exception naming its id.
    int id;
    // Lookups follow the order written here; for example, with forbid_dialog_tv_protocol and
    // forbid_dialog_tv_reason both absent, id ends as forbid_dialog_tv_protocol and only that name
    // is reported.
    missingId: {
      id = IdRes2.forbid_dialog_btn;
      // The generic result is cast to TextView on assignment, so a view of an unrelated class
      // under this id throws ClassCastException instead of taking the missing path.
      TextView forbidDialogBtn = ViewBindings.findChildViewById(rootView, id);
      if (forbidDialogBtn == null) {
        break missingId;
      }

      id = IdRes2.forbid_dialog_iv_ring;
      ImageView forbidDialogIvRing = ViewBindings.findChildViewById(rootView, id);
      if (forbidDialogIvRing == null) {
        break missingId;
      }

      id = IdRes2.forbid_dialog_tv_protocol;
      TextView forbidDialogTvProtocol = ViewBindings.findChildViewById(rootView, id);
      if (forbidDialogTvProtocol == null) {
        break missingId;
      }

      id = IdRes2.forbid_dialog_tv_reason;
      TextView forbidDialogTvReason = ViewBindings.findChildViewById(rootView, id);
      if (forbidDialogTvReason == null) {
        break missingId;
      }

      id = IdRes2.forbid_dialog_tv_title;
      TextView forbidDialogTvTitle = ViewBindings.findChildViewById(rootView, id);
      if (forbidDialogTvTitle == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded.
      return new BizReadingDialogForbidUgcBinding((ConstraintLayout) rootView, forbidDialogBtn,
          forbidDialogIvRing, forbidDialogTvProtocol, forbidDialogTvReason, forbidDialogTvTitle);
    }
    // getResourceName expands the failing id into its package:id/entry name for the message text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
