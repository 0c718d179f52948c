/*
 * Connects the purchase item layout to typed view fields. Both inflate overloads build the view
 * tree and pass its root to bind. bind looks up each required child by id and builds the holder,
 * or throws if a child is absent. The fields are final and resolved once at bind time, so a holder
 * always reflects the tree it was bound to. getRoot hands back the ConstraintLayout root, which is
 * also exposed as containerPeruse.
 */
package com.solvilix.biz.reading.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.solvilix.biz.reading.cview.UnderlineTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ya.IdRes2;
import ya.LayoutRes2;

public final class BizReadingLayoutTexasPerusePurchaseItemV3Binding implements ViewBinding {
  /**
   * Root handed to bind. bind passes the same cast object as containerPeruse, so the two refer to
   * one view.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Barrier barrierLabels;

  @NonNull
  public final ImageView btnAdd;

  /**
   * Not looked up by id: bind assigns the root view itself, so this is the instance getRoot
   * returns, not a nested container.
   */
  @NonNull
  public final ConstraintLayout containerPeruse;

  @NonNull
  public final ImageView ivAudio;

  @NonNull
  public final ImageView ivLock;

  @NonNull
  public final ImageView ivPurchaseMore;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvDef;

  @NonNull
  public final TextView tvLabel1;

  @NonNull
  public final TextView tvLabel2;

  @NonNull
  public final TextView tvPurchase;

  @NonNull
  public final UnderlineTextView tvReviewWord;

  @NonNull
  public final ConstraintLayout viewBgPurchase;

  /**
   * Private, so instances come only from bind, after every argument has been checked for null.
   */
  private BizReadingLayoutTexasPerusePurchaseItemV3Binding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier barrierLabels, @NonNull ImageView btnAdd,
      @NonNull ConstraintLayout containerPeruse, @NonNull ImageView ivAudio,
      @NonNull ImageView ivLock, @NonNull ImageView ivPurchaseMore, @NonNull TextView tvContent,
      @NonNull TextView tvDef, @NonNull TextView tvLabel1, @NonNull TextView tvLabel2,
      @NonNull TextView tvPurchase, @NonNull UnderlineTextView tvReviewWord,
      @NonNull ConstraintLayout viewBgPurchase) {
    this.rootView = rootView;
    this.barrierLabels = barrierLabels;
    this.btnAdd = btnAdd;
    this.containerPeruse = containerPeruse;
    this.ivAudio = ivAudio;
    this.ivLock = ivLock;
    this.ivPurchaseMore = ivPurchaseMore;
    this.tvContent = tvContent;
    this.tvDef = tvDef;
    this.tvLabel1 = tvLabel1;
    this.tvLabel2 = tvLabel2;
    this.tvPurchase = tvPurchase;
    this.tvReviewWord = tvReviewWord;
    this.viewBgPurchase = viewBgPurchase;
  }

  /**
   * Returns the root bind received. When inflate ran without attaching, the caller must add this
   * view to a parent to show it.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container until the caller
   * adds it somewhere.
   */
  @NonNull
  public static BizReadingLayoutTexasPerusePurchaseItemV3Binding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BizReadingLayoutTexasPerusePurchaseItemV3Binding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets matching layout params. attachToRoot is false, so
    // the inflater returns the layout root (not the parent) for bind, and attaching happens next
    // through addView. With attachToParent true and a null parent, addView throws
    // NullPointerException.
    View root = inflater.inflate(LayoutRes2.biz_reading_layout_texas_peruse_purchase_item_v3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BizReadingLayoutTexasPerusePurchaseItemV3Binding bind(@NonNull View rootView) {
    // id always holds the last id tried, so after a break it names the first view not found.
    // Lookups run in a fixed order and stop at the first miss.
    int id;
    missingId: {
      id = IdRes2.barrier_labels;
      // findChildViewById returns the view typed as the target variable. A view with this id but
      // another class fails with ClassCastException at the assignment, not as a null.
      Barrier barrierLabels = ViewBindings.findChildViewById(rootView, id);
      if (barrierLabels == null) {
        break missingId;
      }

      id = IdRes2.btn_add;
      ImageView btnAdd = ViewBindings.findChildViewById(rootView, id);
      if (btnAdd == null) {
        break missingId;
      }

      // The cast throws ClassCastException here if the root is not a ConstraintLayout, before the
      // remaining lookups run.
      ConstraintLayout containerPeruse = (ConstraintLayout) rootView;

      id = IdRes2.iv_audio;
      ImageView ivAudio = ViewBindings.findChildViewById(rootView, id);
      if (ivAudio == null) {
        break missingId;
      }

      id = IdRes2.iv_lock;
      ImageView ivLock = ViewBindings.findChildViewById(rootView, id);
      if (ivLock == null) {
        break missingId;
      }

      id = IdRes2.iv_purchase_more;
      ImageView ivPurchaseMore = ViewBindings.findChildViewById(rootView, id);
      if (ivPurchaseMore == null) {
        break missingId;
      }

      id = IdRes2.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = IdRes2.tv_def;
      TextView tvDef = ViewBindings.findChildViewById(rootView, id);
      if (tvDef == null) {
        break missingId;
      }

      id = IdRes2.tv_label_1;
      TextView tvLabel1 = ViewBindings.findChildViewById(rootView, id);
      if (tvLabel1 == null) {
        break missingId;
      }

      id = IdRes2.tv_label_2;
      TextView tvLabel2 = ViewBindings.findChildViewById(rootView, id);
      if (tvLabel2 == null) {
        break missingId;
      }

      id = IdRes2.tv_purchase;
      TextView tvPurchase = ViewBindings.findChildViewById(rootView, id);
      if (tvPurchase == null) {
        break missingId;
      }

      id = IdRes2.tv_review_word;
      UnderlineTextView tvReviewWord = ViewBindings.findChildViewById(rootView, id);
      if (tvReviewWord == null) {
        break missingId;
      }

      id = IdRes2.view_bg_purchase;
      ConstraintLayout viewBgPurchase = ViewBindings.findChildViewById(rootView, id);
      if (viewBgPurchase == null) {
        break missingId;
      }

      // Every lookup succeeded, so all constructor arguments are non-null and the root cast
      // matches the one made for containerPeruse.
      return new BizReadingLayoutTexasPerusePurchaseItemV3Binding((ConstraintLayout) rootView,
          barrierLabels, btnAdd, containerPeruse, ivAudio, ivLock, ivPurchaseMore, tvContent, tvDef,
          tvLabel1, tvLabel2, tvPurchase, tvReviewWord, viewBgPurchase);
    }
    // Reached only through a break. getResourceName turns the numeric id into its
    // package:type/entry name, so the message reads like "Missing required view with ID:
    // …:id/btn_add" when btn_add is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
