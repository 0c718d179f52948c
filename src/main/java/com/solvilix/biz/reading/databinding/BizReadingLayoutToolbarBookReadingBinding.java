/*
 * Binds the book-reading toolbar layout to its menu and indicator views. inflate produces the tree
 * and passes the root to bind. bind resolves eleven children by id in a fixed order and throws on
 * the first missing one. The root is kept privately and returned by getRoot. Unlike the purchase
 * item holder, no field aliases the root: every public field is a separately looked-up child.
 */
package com.solvilix.biz.reading.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;

import com.solvilix.ui.cview.tab.MagicIndicator;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ya.IdRes2;
import ya.LayoutRes2;

public final class BizReadingLayoutToolbarBookReadingBinding implements ViewBinding {
  /**
   * Held privately and not duplicated by any public field. Reach it through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llNoShare;

  /**
   * Typed as the MagicIndicator class, so the view with this id must be that class or a subclass,
   * or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final MagicIndicator magicIndicator;

  @NonNull
  public final AppCompatImageView menuBookInterpretation;

  @NonNull
  public final AppCompatImageView menuHandBook;

  @NonNull
  public final AppCompatImageView menuListen;

  /**
   * A FrameLayout, unlike the other menu entries, which are image views.
   */
  @NonNull
  public final FrameLayout menuNotebook;

  @NonNull
  public final AppCompatImageView menuNotebookIcon;

  /**
   * A TextView, so text can be set on it, unlike the image-view menu entries.
   */
  @NonNull
  public final TextView menuNotebookNum;

  @NonNull
  public final AppCompatImageView menuSearch;

  @NonNull
  public final AppCompatImageView menuShare;

  /**
   * Typed as the appcompat Toolbar class, so the view with this id must be that class or a
   * subclass.
   */
  @NonNull
  public final Toolbar toolbarShadow;

  /**
   * Private: bind is the only path that creates an instance, after checking each view for null.
   */
  private BizReadingLayoutToolbarBookReadingBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llNoShare, @NonNull MagicIndicator magicIndicator,
      @NonNull AppCompatImageView menuBookInterpretation,
      @NonNull AppCompatImageView menuHandBook, @NonNull AppCompatImageView menuListen,
      @NonNull FrameLayout menuNotebook, @NonNull AppCompatImageView menuNotebookIcon,
      @NonNull TextView menuNotebookNum, @NonNull AppCompatImageView menuSearch,
      @NonNull AppCompatImageView menuShare, @NonNull Toolbar toolbarShadow) {
    this.rootView = rootView;
    this.llNoShare = llNoShare;
    this.magicIndicator = magicIndicator;
    this.menuBookInterpretation = menuBookInterpretation;
    this.menuHandBook = menuHandBook;
    this.menuListen = menuListen;
    this.menuNotebook = menuNotebook;
    this.menuNotebookIcon = menuNotebookIcon;
    this.menuNotebookNum = menuNotebookNum;
    this.menuSearch = menuSearch;
    this.menuShare = menuShare;
    this.toolbarShadow = toolbarShadow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so the root gets no container layout params until
   * the caller adds it.
   */
  @NonNull
  public static BizReadingLayoutToolbarBookReadingBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BizReadingLayoutToolbarBookReadingBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets the root take layout params suited to that
    // parent while the inflater still returns the root for bind. With attachToParent true the
    // parent must be non-null.
    View root = inflater.inflate(LayoutRes2.biz_reading_layout_toolbar_book_reading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BizReadingLayoutToolbarBookReadingBinding bind(@NonNull View rootView) {
    // id is declared outside the labeled block so that, after a break, it still holds the id of
    // the view that was not found.
    int id;
    missingId: {
      // Each step assigns id before looking up, so the error message always names the exact view
      // missing. The order of these lookups decides which one is reported when several are absent.
      id = IdRes2.ll_no_share;
      LinearLayout llNoShare = ViewBindings.findChildViewById(rootView, id);
      if (llNoShare == null) {
        break missingId;
      }

      id = IdRes2.magic_indicator;
      MagicIndicator magicIndicator = ViewBindings.findChildViewById(rootView, id);
      if (magicIndicator == null) {
        break missingId;
      }

      id = IdRes2.menu_book_interpretation;
      AppCompatImageView menuBookInterpretation = ViewBindings.findChildViewById(rootView, id);
      if (menuBookInterpretation == null) {
        break missingId;
      }

      id = IdRes2.menu_hand_book;
      AppCompatImageView menuHandBook = ViewBindings.findChildViewById(rootView, id);
      if (menuHandBook == null) {
        break missingId;
      }

      id = IdRes2.menu_listen;
      AppCompatImageView menuListen = ViewBindings.findChildViewById(rootView, id);
      if (menuListen == null) {
        break missingId;
      }

      id = IdRes2.menu_notebook;
      FrameLayout menuNotebook = ViewBindings.findChildViewById(rootView, id);
      if (menuNotebook == null) {
        break missingId;
      }

      id = IdRes2.menu_notebook_icon;
      AppCompatImageView menuNotebookIcon = ViewBindings.findChildViewById(rootView, id);
      if (menuNotebookIcon == null) {
        break missingId;
      }

      id = IdRes2.menu_notebook_num;
      TextView menuNotebookNum = ViewBindings.findChildViewById(rootView, id);
      if (menuNotebookNum == null) {
        break missingId;
      }

      id = IdRes2.menu_search;
      AppCompatImageView menuSearch = ViewBindings.findChildViewById(rootView, id);
      if (menuSearch == null) {
        break missingId;
      }

      id = IdRes2.menu_share;
      AppCompatImageView menuShare = ViewBindings.findChildViewById(rootView, id);
      if (menuShare == null) {
        break missingId;
      }

      id = IdRes2.toolbar_shadow;
      Toolbar toolbarShadow = ViewBindings.findChildViewById(rootView, id);
      if (toolbarShadow == null) {
        break missingId;
      }

      // All eleven lookups passed. The root cast throws ClassCastException if the layout root is
      // not a LinearLayout.
      return new BizReadingLayoutToolbarBookReadingBinding((LinearLayout) rootView, llNoShare,
          magicIndicator, menuBookInterpretation, menuHandBook, menuListen, menuNotebook,
          menuNotebookIcon, menuNotebookNum, menuSearch, menuShare, toolbarShadow);
    }
    // Turns the numeric id left by the failed lookup into its resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
