/*
 * Binds layout biz_reading_dialog_purchase_book, whose root is a LinearLayout holding two required
 * TextViews. inflate builds the tree and passes the root to bind. bind finds both views before
 * calling the private constructor, or throws a NullPointerException naming whichever one is
 * missing first.
 */
package com.solvilix.biz.reading.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ya.IdRes2;
import ya.LayoutRes2;

public final class BizReadingDialogPurchaseBookBinding implements ViewBinding {
  /**
   * Cast to LinearLayout in bind, so the layout's root element must be that class.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvPurchase;

  private BizReadingDialogPurchaseBookBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvCancel, @NonNull TextView tvPurchase) {
    this.rootView = rootView;
    this.tvCancel = tvCancel;
    this.tvPurchase = tvPurchase;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BizReadingDialogPurchaseBookBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BizReadingDialogPurchaseBookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutRes2.biz_reading_dialog_purchase_book, parent, false);
    if (attachToParent) {
      // Done before bind, so a missing view throws only after the root has been added to parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BizReadingDialogPurchaseBookBinding bind(@NonNull View rootView) {
    // Each child view is looked up in turn; the first missing one ends in an exception naming its id.
    int id;
    // tv_cancel is checked before tv_purchase, so when both are absent the message names
    // tv_cancel.
    missingId: {
      id = IdRes2.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = IdRes2.tv_purchase;
      TextView tvPurchase = ViewBindings.findChildViewById(rootView, id);
      if (tvPurchase == null) {
        break missingId;
      }

      // Reached only when both lookups returned views.
      return new BizReadingDialogPurchaseBookBinding((LinearLayout) rootView, tvCancel, tvPurchase);
    }
    // id still holds the failing lookup's id, which getResourceName expands to its
    // package:id/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
