/*
 * Holds the notebook row's views in four groups: add, added, forget and delete. Each group has a
 * container view, one button view and text views, and the add, added and forget groups also have
 * image views. bind finds all eighteen by id under an already inflated root and is the only way to
 * build an instance. The root is kept as a plain View, and every field is set once and never
 * changes.
 */
package com.solvilix.biz.reading.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import res.IdRes2;

/**
 * Views of the word panel's notebook row (layout biz_reading_layout_ws_news_word_record).
 */
public final class BizReadingLayoutWsNewsWordRecordBinding {
    @NonNull
    private final View rootView;

    /**
     * This is the container of the add group; groupAdded, groupForget and groupDelete are the
     * containers of the other three groups.
     */
    @NonNull
    public final View groupAdd;

    @NonNull
    public final TextView tvGroupAddAdd;

    @NonNull
    public final ImageView ivGroupAddAdd;

    /**
     * This is the add group's button view; each of the four groups has exactly one btn field.
     */
    @NonNull
    public final View btnGroupAdd;

    @NonNull
    public final View groupAdded;

    @NonNull
    public final View btnGroupAdded;

    @NonNull
    public final ImageView ivGroupAddedAdded;

    @NonNull
    public final TextView tvGroupAddedAdded;

    @NonNull
    public final TextView tvGroupAddedWordBook;

    /**
     * The forget group is the largest, with six views: its container, an image, three texts and a
     * button.
     */
    @NonNull
    public final View groupForget;

    @NonNull
    public final ImageView ivGroupForgetIsLearned;

    @NonNull
    public final TextView tvGroupForgetForget;

    @NonNull
    public final TextView tvGroupForgetWordbook;

    @NonNull
    public final TextView tvGroupForgetIsLearned;

    @NonNull
    public final View btnGroupForget;

    /**
     * The delete group has no image view, only its container, one text and a button.
     */
    @NonNull
    public final View groupDelete;

    @NonNull
    public final TextView tvGroupDeleteDelete;

    @NonNull
    public final View btnGroupDelete;

    /**
     * Parameters follow the order of the fields and of the lookups in bind. The constructor is
     * private, so bind is its only caller.
     */
    private BizReadingLayoutWsNewsWordRecordBinding(@NonNull View rootView, @NonNull View groupAdd, @NonNull TextView tvGroupAddAdd, @NonNull ImageView ivGroupAddAdd, @NonNull View btnGroupAdd, @NonNull View groupAdded, @NonNull View btnGroupAdded, @NonNull ImageView ivGroupAddedAdded, @NonNull TextView tvGroupAddedAdded, @NonNull TextView tvGroupAddedWordBook, @NonNull View groupForget, @NonNull ImageView ivGroupForgetIsLearned, @NonNull TextView tvGroupForgetForget, @NonNull TextView tvGroupForgetWordbook, @NonNull TextView tvGroupForgetIsLearned, @NonNull View btnGroupForget, @NonNull View groupDelete, @NonNull TextView tvGroupDeleteDelete, @NonNull View btnGroupDelete) {
        this.rootView = rootView;
        this.groupAdd = groupAdd;
        this.tvGroupAddAdd = tvGroupAddAdd;
        this.ivGroupAddAdd = ivGroupAddAdd;
        this.btnGroupAdd = btnGroupAdd;
        this.groupAdded = groupAdded;
        this.btnGroupAdded = btnGroupAdded;
        this.ivGroupAddedAdded = ivGroupAddedAdded;
        this.tvGroupAddedAdded = tvGroupAddedAdded;
        this.tvGroupAddedWordBook = tvGroupAddedWordBook;
        this.groupForget = groupForget;
        this.ivGroupForgetIsLearned = ivGroupForgetIsLearned;
        this.tvGroupForgetForget = tvGroupForgetForget;
        this.tvGroupForgetWordbook = tvGroupForgetWordbook;
        this.tvGroupForgetIsLearned = tvGroupForgetIsLearned;
        this.btnGroupForget = btnGroupForget;
        this.groupDelete = groupDelete;
        this.tvGroupDeleteDelete = tvGroupDeleteDelete;
        this.btnGroupDelete = btnGroupDelete;
    }

    @NonNull
    public View getRoot() {
        return rootView;
    }

    /** Finds each view by its id under rootView; a missing one throws, naming its id. */
    @NonNull
    public static BizReadingLayoutWsNewsWordRecordBinding bind(@NonNull View rootView) {
        // Lookups run group by group in this order. The first missing id throws and later ones are
        // not searched, so a layout lacking several ids reports only the earliest.
        View groupAdd = find(rootView, IdRes2.group_add);
        TextView tvGroupAddAdd = find(rootView, IdRes2.tv_group_add_add);
        ImageView ivGroupAddAdd = find(rootView, IdRes2.iv_group_add_add);
        View btnGroupAdd = find(rootView, IdRes2.btn_group_add);
        View groupAdded = find(rootView, IdRes2.group_added);
        View btnGroupAdded = find(rootView, IdRes2.btn_group_added);
        ImageView ivGroupAddedAdded = find(rootView, IdRes2.iv_group_added_added);
        TextView tvGroupAddedAdded = find(rootView, IdRes2.tv_group_added_added);
        TextView tvGroupAddedWordBook = find(rootView, IdRes2.tv_group_added_word_book);
        View groupForget = find(rootView, IdRes2.group_forget);
        ImageView ivGroupForgetIsLearned = find(rootView, IdRes2.iv_group_forget_is_learned);
        TextView tvGroupForgetForget = find(rootView, IdRes2.tv_group_forget_forget);
        TextView tvGroupForgetWordbook = find(rootView, IdRes2.tv_group_forget_wordbook);
        TextView tvGroupForgetIsLearned = find(rootView, IdRes2.tv_group_forget_is_learned);
        View btnGroupForget = find(rootView, IdRes2.btn_group_forget);
        View groupDelete = find(rootView, IdRes2.group_delete);
        TextView tvGroupDeleteDelete = find(rootView, IdRes2.tv_group_delete_delete);
        View btnGroupDelete = find(rootView, IdRes2.btn_group_delete);
        // rootView is passed on without a cast, so any View type is accepted as the root.
        return new BizReadingLayoutWsNewsWordRecordBinding(rootView, groupAdd, tvGroupAddAdd, ivGroupAddAdd, btnGroupAdd, groupAdded, btnGroupAdded, ivGroupAddedAdded, tvGroupAddedAdded, tvGroupAddedWordBook, groupForget, ivGroupForgetIsLearned, tvGroupForgetForget, tvGroupForgetWordbook, tvGroupForgetIsLearned, btnGroupForget, groupDelete, tvGroupDeleteDelete, btnGroupDelete);
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View rootView, int id) {
        // findViewById searches rootView and all its descendants. Since T is unchecked, a
        // mismatched view type surfaces as a ClassCastException at bind's typed assignment.
        T view = rootView.findViewById(id);
        if (view == null) {
            // The exception names the missing id by its resource name, which makes a layout
            // mismatch easy to trace.
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }
        return view;
    }
}
