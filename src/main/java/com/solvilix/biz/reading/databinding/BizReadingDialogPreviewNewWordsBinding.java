/*
 * Binds layout biz_reading_dialog_preview_new_words, including an included sub-layout that gets
 * its own binding object. inflate builds the tree and passes the root to bind. bind finds ten
 * direct views, plus the include's root, in a fixed order. It wraps the include's root with
 * BizReadingLayoutCoreWordsBinding.bind at the moment it is found, then hands everything to the
 * private constructor. If any required view is absent, bind throws a NullPointerException naming
 * the first missing id and no binding is created.
 */
package com.solvilix.biz.reading.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ya.IdRes2;
import ya.LayoutRes2;

public final class BizReadingDialogPreviewNewWordsBinding implements ViewBinding {
  /**
   * bind casts the root to ConstraintLayout, so the layout's root element must be that class.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnCommit;

  @NonNull
  public final AppCompatTextView btnNotShowDialog;

  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final AppCompatImageView ivGuide;

  @NonNull
  public final RecyclerView rvContent;

  /**
   * Holds a nested binding rather than a view: the include's children are reached through this
   * object, and its root through its own getRoot.
   */
  @NonNull
  public final BizReadingLayoutCoreWordsBinding tvLabel;

  @NonNull
  public final AppCompatTextView tvTip;

  @NonNull
  public final AppCompatTextView tvTitle;

  @NonNull
  public final View viewBg1;

  /**
   * Typed as AppCompatImageView, while viewBg1 and viewBg3 are plain Views; the lookup casts to
   * this type, so the view under view_bg2 must be an image view.
   */
  @NonNull
  public final AppCompatImageView viewBg2;

  @NonNull
  public final View viewBg3;

  /**
   * Private and called only from bind, so every argument, including the nested binding, comes from
   * the checks below.
   */
  private BizReadingDialogPreviewNewWordsBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnCommit, @NonNull AppCompatTextView btnNotShowDialog,
      @NonNull AppCompatImageView ivClose, @NonNull AppCompatImageView ivGuide,
      @NonNull RecyclerView rvContent, @NonNull BizReadingLayoutCoreWordsBinding tvLabel,
      @NonNull AppCompatTextView tvTip, @NonNull AppCompatTextView tvTitle, @NonNull View viewBg1,
      @NonNull AppCompatImageView viewBg2, @NonNull View viewBg3) {
    this.rootView = rootView;
    this.btnCommit = btnCommit;
    this.btnNotShowDialog = btnNotShowDialog;
    this.ivClose = ivClose;
    this.ivGuide = ivGuide;
    this.rvContent = rvContent;
    this.tvLabel = tvLabel;
    this.tvTip = tvTip;
    this.tvTitle = tvTitle;
    this.viewBg1 = viewBg1;
    this.viewBg2 = viewBg2;
    this.viewBg3 = viewBg3;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BizReadingDialogPreviewNewWordsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BizReadingDialogPreviewNewWordsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutRes2.biz_reading_dialog_preview_new_words, parent, false);
    if (attachToParent) {
      // Attached before bind, so if bind throws, the root stays in parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BizReadingDialogPreviewNewWordsBinding bind(@NonNull View rootView) {
    // Each child view is looked up in turn; the first missing one ends in an exception naming its id.
    int id;
    // Lookups run alphabetically by id name, from btn_commit to view_bg3; with both iv_guide and
    // tv_tip absent, only iv_guide is reported.
    missingId: {
      id = IdRes2.btn_commit;
      Button btnCommit = ViewBindings.findChildViewById(rootView, id);
      if (btnCommit == null) {
        break missingId;
      }

      id = IdRes2.btn_not_show_dialog;
      AppCompatTextView btnNotShowDialog = ViewBindings.findChildViewById(rootView, id);
      if (btnNotShowDialog == null) {
        break missingId;
      }

      id = IdRes2.iv_close;
      AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = IdRes2.iv_guide;
      AppCompatImageView ivGuide = ViewBindings.findChildViewById(rootView, id);
      if (ivGuide == null) {
        break missingId;
      }

      id = IdRes2.rv_content;
      RecyclerView rvContent = ViewBindings.findChildViewById(rootView, id);
      if (rvContent == null) {
        break missingId;
      }

      id = IdRes2.tv_label;
      // Found as a plain View, because the include's root class is whatever the included layout
      // declares; the nested bind below does the typed work.
      View tvLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvLabel == null) {
        break missingId;
      }
      // Runs before tv_tip and later ids are looked up, so the nested binding is built from the
      // include's root as soon as that root is found, ahead of the remaining checks.
      BizReadingLayoutCoreWordsBinding binding_tvLabel = BizReadingLayoutCoreWordsBinding.bind(tvLabel);

      id = IdRes2.tv_tip;
      AppCompatTextView tvTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTip == null) {
        break missingId;
      }

      id = IdRes2.tv_title;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = IdRes2.view_bg1;
      View viewBg1 = ViewBindings.findChildViewById(rootView, id);
      if (viewBg1 == null) {
        break missingId;
      }

      id = IdRes2.view_bg2;
      AppCompatImageView viewBg2 = ViewBindings.findChildViewById(rootView, id);
      if (viewBg2 == null) {
        break missingId;
      }

      id = IdRes2.view_bg3;
      View viewBg3 = ViewBindings.findChildViewById(rootView, id);
      if (viewBg3 == null) {
        break missingId;
      }

      // Passes the nested binding, not the raw included view, into the tvLabel field.
      return new BizReadingDialogPreviewNewWordsBinding((ConstraintLayout) rootView, btnCommit,
          btnNotShowDialog, ivClose, ivGuide, rvContent, binding_tvLabel, tvTip, tvTitle, viewBg1,
          viewBg2, viewBg3);
    }
    // id names the direct lookup that failed; a failure inside the nested bind does not pass
    // through here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
