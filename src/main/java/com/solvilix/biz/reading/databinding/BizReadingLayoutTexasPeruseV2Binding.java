/*
 * Binds the card layout to three typed child views. inflate creates the tree and forwards its root
 * to bind. bind resolves the two image labels and the linear container by id in order, throwing on
 * the first one absent. getRoot returns the CardView root.
 */
package com.solvilix.biz.reading.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ya.IdRes2;
import ya.LayoutRes2;

public final class BizReadingLayoutTexasPeruseV2Binding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView ivMemberUseLabel;

  @NonNull
  public final ImageView ivTrialLabel;

  @NonNull
  public final LinearLayout layoutContainer;

  /**
   * Private, so only bind creates instances, once all three lookups have returned non-null views.
   */
  private BizReadingLayoutTexasPeruseV2Binding(@NonNull CardView rootView,
      @NonNull ImageView ivMemberUseLabel, @NonNull ImageView ivTrialLabel,
      @NonNull LinearLayout layoutContainer) {
    this.rootView = rootView;
    this.ivMemberUseLabel = ivMemberUseLabel;
    this.ivTrialLabel = ivTrialLabel;
    this.layoutContainer = layoutContainer;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static BizReadingLayoutTexasPeruseV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BizReadingLayoutTexasPeruseV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against the parent for layout params without attaching. addView then attaches only
    // when asked, which needs a non-null parent.
    View root = inflater.inflate(LayoutRes2.biz_reading_layout_texas_peruse_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BizReadingLayoutTexasPeruseV2Binding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this block leaves id set to the lookup that failed, which the code after the
    // block reports.
    missingId: {
      id = IdRes2.iv_member_use_label;
      ImageView ivMemberUseLabel = ViewBindings.findChildViewById(rootView, id);
      if (ivMemberUseLabel == null) {
        break missingId;
      }

      id = IdRes2.iv_trial_label;
      ImageView ivTrialLabel = ViewBindings.findChildViewById(rootView, id);
      if (ivTrialLabel == null) {
        break missingId;
      }

      id = IdRes2.layout_container;
      LinearLayout layoutContainer = ViewBindings.findChildViewById(rootView, id);
      if (layoutContainer == null) {
        break missingId;
      }

      // The root must itself be a CardView, otherwise this cast throws ClassCastException after
      // the children were found.
      return new BizReadingLayoutTexasPeruseV2Binding((CardView) rootView, ivMemberUseLabel,
          ivTrialLabel, layoutContainer);
    }
    // Converts the failing id to its resource name so the exception message identifies which view
    // the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
