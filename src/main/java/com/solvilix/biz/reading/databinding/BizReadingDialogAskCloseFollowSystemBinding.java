/*
 * Holds the dialog layout's root and its three text views. inflate inflates the layout unattached,
 * adds it to the parent when asked, and hands it to bind. bind looks up each required child by id
 * and throws a NullPointerException naming the first one not found.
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
 * Binding for the "stop following the system's day/night" dialog: title, confirm and cancel.
 */
public final class BizReadingDialogAskCloseFollowSystemBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final TextView btnConfirm;

  @NonNull
  public final TextView tvTitle;

  private BizReadingDialogAskCloseFollowSystemBinding(@NonNull View rootView,
      @NonNull TextView btnCancel, @NonNull TextView btnConfirm, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static BizReadingDialogAskCloseFollowSystemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent false, so the returned view is the layout's own root, which
    // bind needs; attaching is done by hand below.
    View root = inflater.inflate(LayoutRes2.biz_reading_dialog_ask_close_follow_system, parent, false);
    // When attachToParent is true the parent must not be null, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BizReadingDialogAskCloseFollowSystemBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before searching, so breaking out of the labelled block leaves id
    // holding the view that was not found.
    missingId: {
      id = IdRes2.btn_cancel;
      TextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = IdRes2.btn_confirm;
      TextView btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = IdRes2.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all three views were found.
      return new BizReadingDialogAskCloseFollowSystemBinding(rootView, btnCancel, btnConfirm, tvTitle);
    }
    // getResourceName gives the id's full resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
