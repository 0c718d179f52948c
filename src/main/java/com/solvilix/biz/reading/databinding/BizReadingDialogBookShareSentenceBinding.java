/*
 * Holds typed references to the views of layout biz_reading_dialog_book_share_sentence. Either
 * inflate overload builds the view tree and hands its root to bind. bind finds the nineteen
 * required children in a fixed order and passes them, with the root, to the private constructor.
 * An instance exists only when every one of those views was found; otherwise bind throws and no
 * object is made, and the final fields keep each binding tied to the single tree it was built
 * from.
 */
package com.solvilix.biz.reading.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.solvilix.biz.reading.cview.CornerImageView;
import com.solvilix.biz.reading.cview.MaxHeightScrollView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ya.IdRes2;
import ya.LayoutRes2;

/**
 * Implementing ViewBinding lets generic code reach the root through getRoot without knowing this
 * layout's child set.
 */
public final class BizReadingDialogBookShareSentenceBinding implements ViewBinding {
  /**
   * Root of the inflated tree, exposed only through getRoot; bind casts it to ConstraintLayout, so
   * a layout whose root is another class fails there with a ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout cardContainer;

  @NonNull
  public final CornerImageView ivAvatar;

  @NonNull
  public final CornerImageView ivBookCover;

  @NonNull
  public final CornerImageView ivIconNews;

  @NonNull
  public final AppCompatImageView ivQq;

  @NonNull
  public final AppCompatImageView ivSave;

  @NonNull
  public final AppCompatImageView ivWechatFriend;

  @NonNull
  public final AppCompatImageView ivWechatMoment;

  @NonNull
  public final AppCompatImageView ivWeibo;

  @NonNull
  public final AppCompatImageView ivXhs;

  /**
   * The lookup result is cast to MaxHeightScrollView on assignment, so a view with this id but
   * another class fails in bind with a ClassCastException rather than taking the missing-view
   * path.
   */
  @NonNull
  public final MaxHeightScrollView scrollView;

  @NonNull
  public final AppCompatTextView tvAppName;

  @NonNull
  public final AppCompatTextView tvBookAuthor;

  @NonNull
  public final AppCompatTextView tvBookName;

  @NonNull
  public final AppCompatTextView tvSentenceContent;

  @NonNull
  public final AppCompatTextView tvSentenceTranslate;

  @NonNull
  public final AppCompatTextView tvTopLabel;

  @NonNull
  public final AppCompatTextView tvUserName;

  /**
   * Declared as a plain View, so any view class carrying this id is accepted.
   */
  @NonNull
  public final View viewLine;

  /**
   * Private, so instances come only from bind, which passes only views it has checked against
   * null; the constructor stores each reference and checks nothing itself.
   */
  private BizReadingDialogBookShareSentenceBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout cardContainer, @NonNull CornerImageView ivAvatar,
      @NonNull CornerImageView ivBookCover, @NonNull CornerImageView ivIconNews,
      @NonNull AppCompatImageView ivQq, @NonNull AppCompatImageView ivSave,
      @NonNull AppCompatImageView ivWechatFriend, @NonNull AppCompatImageView ivWechatMoment,
      @NonNull AppCompatImageView ivWeibo, @NonNull AppCompatImageView ivXhs,
      @NonNull MaxHeightScrollView scrollView, @NonNull AppCompatTextView tvAppName,
      @NonNull AppCompatTextView tvBookAuthor, @NonNull AppCompatTextView tvBookName,
      @NonNull AppCompatTextView tvSentenceContent, @NonNull AppCompatTextView tvSentenceTranslate,
      @NonNull AppCompatTextView tvTopLabel, @NonNull AppCompatTextView tvUserName,
      @NonNull View viewLine) {
    this.rootView = rootView;
    this.cardContainer = cardContainer;
    this.ivAvatar = ivAvatar;
    this.ivBookCover = ivBookCover;
    this.ivIconNews = ivIconNews;
    this.ivQq = ivQq;
    this.ivSave = ivSave;
    this.ivWechatFriend = ivWechatFriend;
    this.ivWechatMoment = ivWechatMoment;
    this.ivWeibo = ivWeibo;
    this.ivXhs = ivXhs;
    this.scrollView = scrollView;
    this.tvAppName = tvAppName;
    this.tvBookAuthor = tvBookAuthor;
    this.tvBookName = tvBookName;
    this.tvSentenceContent = tvSentenceContent;
    this.tvSentenceTranslate = tvSentenceTranslate;
    this.tvTopLabel = tvTopLabel;
    this.tvUserName = tvUserName;
    this.viewLine = viewLine;
  }

  /**
   * Narrows the ViewBinding return type to ConstraintLayout, so callers get the concrete root
   * class without casting.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the root gets no layout params from a container and is not attached; the
   * caller must place getRoot() somewhere itself.
   */
  @NonNull
  public static BizReadingDialogBookShareSentenceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always inflates with attachToRoot false and adds the root by hand when attachToParent is set;
   * passing parent still lets the inflater build the root's layout params from it. attachToParent
   * true needs a non-null parent, because parent.addView is called directly.
   */
  @NonNull
  public static BizReadingDialogBookShareSentenceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutRes2.biz_reading_dialog_book_share_sentence, parent, false);
    if (attachToParent) {
      // Attaching happens before bind, so if a required view is missing the exception is thrown
      // after the root has already been added to parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BizReadingDialogBookShareSentenceBinding bind(@NonNull View rootView) {
    // Each child view is looked up in turn; the first missing one ends in an exception naming its id.
    int id;
    // A break out of this labelled block leaves id holding the id that failed, and the code after
    // the block turns that id into a name; only a run in which every lookup succeeds reaches the
    // return inside.
    missingId: {
      id = IdRes2.card_container;
      // findChildViewById searches below rootView and returns null when nothing matches; the
      // generic result is cast to the declared type on assignment.
      ConstraintLayout cardContainer = ViewBindings.findChildViewById(rootView, id);
      if (cardContainer == null) {
        break missingId;
      }

      id = IdRes2.iv_avatar;
      CornerImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = IdRes2.iv_book_cover;
      CornerImageView ivBookCover = ViewBindings.findChildViewById(rootView, id);
      if (ivBookCover == null) {
        break missingId;
      }

      id = IdRes2.iv_icon_news;
      CornerImageView ivIconNews = ViewBindings.findChildViewById(rootView, id);
      if (ivIconNews == null) {
        break missingId;
      }

      id = IdRes2.iv_qq;
      AppCompatImageView ivQq = ViewBindings.findChildViewById(rootView, id);
      if (ivQq == null) {
        break missingId;
      }

      id = IdRes2.iv_save;
      AppCompatImageView ivSave = ViewBindings.findChildViewById(rootView, id);
      if (ivSave == null) {
        break missingId;
      }

      id = IdRes2.iv_wechat_friend;
      AppCompatImageView ivWechatFriend = ViewBindings.findChildViewById(rootView, id);
      if (ivWechatFriend == null) {
        break missingId;
      }

      id = IdRes2.iv_wechat_moment;
      AppCompatImageView ivWechatMoment = ViewBindings.findChildViewById(rootView, id);
      if (ivWechatMoment == null) {
        break missingId;
      }

      id = IdRes2.iv_weibo;
      AppCompatImageView ivWeibo = ViewBindings.findChildViewById(rootView, id);
      if (ivWeibo == null) {
        break missingId;
      }

      id = IdRes2.iv_xhs;
      AppCompatImageView ivXhs = ViewBindings.findChildViewById(rootView, id);
      if (ivXhs == null) {
        break missingId;
      }

      id = IdRes2.scroll_view;
      MaxHeightScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = IdRes2.tv_app_name;
      AppCompatTextView tvAppName = ViewBindings.findChildViewById(rootView, id);
      if (tvAppName == null) {
        break missingId;
      }

      id = IdRes2.tv_book_author;
      AppCompatTextView tvBookAuthor = ViewBindings.findChildViewById(rootView, id);
      if (tvBookAuthor == null) {
        break missingId;
      }

      id = IdRes2.tv_book_name;
      AppCompatTextView tvBookName = ViewBindings.findChildViewById(rootView, id);
      if (tvBookName == null) {
        break missingId;
      }

      id = IdRes2.tv_sentence_content;
      AppCompatTextView tvSentenceContent = ViewBindings.findChildViewById(rootView, id);
      if (tvSentenceContent == null) {
        break missingId;
      }

      id = IdRes2.tv_sentence_translate;
      AppCompatTextView tvSentenceTranslate = ViewBindings.findChildViewById(rootView, id);
      if (tvSentenceTranslate == null) {
        break missingId;
      }

      id = IdRes2.tv_top_label;
      AppCompatTextView tvTopLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvTopLabel == null) {
        break missingId;
      }

      id = IdRes2.tv_user_name;
      AppCompatTextView tvUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvUserName == null) {
        break missingId;
      }

      id = IdRes2.view_line;
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      // Reached only when all nineteen lookups succeeded; the cast assumes the layout's root
      // element is a ConstraintLayout.
      return new BizReadingDialogBookShareSentenceBinding((ConstraintLayout) rootView,
          cardContainer, ivAvatar, ivBookCover, ivIconNews, ivQq, ivSave, ivWechatFriend,
          ivWechatMoment, ivWeibo, ivXhs, scrollView, tvAppName, tvBookAuthor, tvBookName,
          tvSentenceContent, tvSentenceTranslate, tvTopLabel, tvUserName, viewLine);
    }
    // Example: if card_container is found but iv_avatar is not, id still holds IdRes2.iv_avatar
    // here, and getResourceName gives its full package:id/iv_avatar form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Ids after the failing one are never checked, so when several views are absent only the first
    // in lookup order is reported.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
