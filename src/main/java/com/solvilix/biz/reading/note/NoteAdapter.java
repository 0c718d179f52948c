/*
 * Binds note items into recycler rows that show an avatar, a name, expandable text, an optional
 * topic tag and a like count with a heart. A row whose userId matches the current user key shows
 * an edit control and an audit tip; any other row shows a "more" control instead. Taps and long
 * clicks are passed to one NoteActionListener, and each handler looks up its item by the holder's
 * layout position when it fires. The set of expanded note ids is held by the adapter, so a note
 * keeps its expanded state when its row is recycled.
 */
package com.solvilix.biz.reading.note;

import adapter.BaseRecyclerAdapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.solvilix.biz.common.CacheDirUtils;
import com.solvilix.biz.reading.image.ImageLoader;
import com.solvilix.ui.cview.ExpandableTextView;

import java.util.HashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

import ya.ColorRes;
import ya.DimenRes;
import ya.DrawableRes2;
import ya.IdRes2;
import ya.LayoutRes2;

public class NoteAdapter extends BaseRecyclerAdapter<NoteAdapter.NoteViewHolder, BaseRecyclerAdapter.ItemListener, NoteAdapter.NoteItem> {

    public NoteAdapter(Context context) {
        super(context);
        imageLoader = new ImageLoader(context);
        // Pixel size used as the content view's bottom margin when a row has no tag; rows that
        // show a tag set that margin to 0.
        bottomMargin = context.getResources().getDimensionPixelSize(DimenRes.margin7);
    }

    private final ImageLoader imageLoader;
    private final int bottomMargin;
    /**
     * May stay null; each callback checks it first, so without a listener a tap only reaches the
     * analytics tracking call.
     */
    private NoteActionListener actionListener;

    /**
     * Holds only the most recently long-clicked row view, the one that clearSelection unmarks.
     */
    private View selectedView;

    /**
     * Plain data for one row. The binding code compares userId with the current user key, uses
     * liked to pick the heart, and tests auditStatus against 1, 2 and 4.
     */
    public static class NoteItem {
        public String noteKey;
        public String noteId;
        public String avatarUrl;
        public String userName;
        public String content;
        public String topicTag;
        public String tagId;
        public String tagName;
        public String userId;
        public int likeCount;
        public boolean liked;
        public int auditStatus;
        public boolean vip;  // 是否为会员
    }

    class NoteViewHolder extends BaseRecyclerAdapter.BaseViewHolder<BaseRecyclerAdapter.ItemListener> implements
            View.OnClickListener, ExpandableTextView.ExpandCallback, View.OnLongClickListener {

        private ImageView avatarView;
        private TextView nameView;
        private ExpandableTextView contentView;
        private final TextView tagView;
        private TextView voteView;
        private View editView;
        private View moreView;
        private final View gapView;
        private final View crownView;
        private final View auditTipView;

        NoteViewHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(IdRes2.reading_note_user_avatar);
            nameView = itemView.findViewById(IdRes2.reading_note_user_name);
            contentView = itemView.findViewById(IdRes2.reading_note_content);
            tagView = itemView.findViewById(IdRes2.reading_note_selected_tag);
            voteView = itemView.findViewById(IdRes2.reading_note_num_vote);
            editView = itemView.findViewById(IdRes2.reading_note_edit);
            moreView = itemView.findViewById(IdRes2.reading_note_more);
            gapView = itemView.findViewById(IdRes2.reading_note_gap);
            crownView = itemView.findViewById(IdRes2.iv_crown);
            auditTipView = itemView.findViewById(IdRes2.reading_note_ugc_in_audit_tip);

            // These listeners are set once per holder rather than on each bind, so they resolve
            // the item from getLayoutPosition() when the click happens. The "more" listener is set
            // in onBindViewHolder instead, because it captures that item's noteKey.
            voteView.setOnClickListener(this);
            editView.setOnClickListener(this);
            avatarView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
            contentView.setCallback(this);
            tagView.setOnClickListener(this);

            contentView.setCollapseLabel("收起");
            contentView.setExpandLabel("展开");
        }

        @Override
        public void onCollapsed() {
            // Removing the id makes the next bind of this note call setContent with expanded set
            // to false.
            expandedNoteIds.remove(getItem(getLayoutPosition()).noteId);
        }

        @Override
        public void onExpanded() {
            expandedNoteIds.add(getItem(getLayoutPosition()).noteId);
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            // Clicked views are matched by identity. Every path ends with exactly one
            // trackViewOnClick call: the early-return branches make it before returning, and all
            // other paths reach the call at the end.
            if (v == voteView) {
                if (actionListener != null) {
                    actionListener.onVoteClick(getLayoutPosition());
                }
            } else if (v == editView) {
                if (actionListener != null) {
                    actionListener.onEditClick();
                }
            } else if (v == avatarView) {
                NoteItem item = getItem(getLayoutPosition());
                if (null == item) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if (actionListener != null) {
                    // userId is passed through String.valueOf, so a null id reaches the listener
                    // as the text "null".
                    actionListener.onAvatarClick(String.valueOf(item.userId));
                }
            } else if (v == tagView) {
                NoteItem item = getItem(getLayoutPosition());
                if (null == item) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if (actionListener != null) {
                    actionListener.onTagClick(item.tagId, item.tagName);
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }

        @Override
        public boolean onLongClick(View v) {
            // The row is marked selected only when a listener exists. The method returns true in
            // every case, which consumes the long press so no ordinary click follows it.
            if (actionListener != null) {
                actionListener.onItemLongClick(getLayoutPosition());
                v.setSelected(true);
                selectedView = v;
            }
            return true;
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    public void clearItems() {
        // With no backing list there is nothing to clear, and no notify call is made.
        if (getItems() == null) {
            return;
        }
        getItems().clear();
        notifyDataSetChanged();
    }

    /**
     * Unmarks the view but keeps the reference, so calling this again only repeats
     * setSelected(false).
     */
    public void clearSelection() {
        if(selectedView != null){
            selectedView.setSelected(false);
        }
    }

    /**
     * Decides which auditStatus value, besides 4, counts as under review in the owner's audit tip.
     */
    private boolean membershipMode = false;

    public void setMembershipMode(boolean membershipMode) {
        this.membershipMode = membershipMode;
    }

    @Override
    public void onBindViewHolder(@NotNull NoteViewHolder holder, final int position) {
        // When there is no item at this position, nothing is bound.
        final NoteItem item = getItem(position);
        if (item == null) {
            return;
        }

        imageLoader.load(item.avatarUrl).placeholder(DrawableRes2.biz_reading_icon_avatar).circleCrop().into(holder.avatarView);

        holder.nameView.setText(item.userName);
        // Expanded state comes from expandedNoteIds keyed by noteId, not from the view, so a
        // recycled view does not carry another note's state.
        holder.contentView.setContent(item.content, expandedNoteIds.contains(item.noteId));
        // Gives, for example, "#travel" for tag "travel". The text is set even for an empty tag,
        // but the branch below then hides the view.
        holder.tagView.setText(String.format("#%s", item.topicTag));

        if (TextUtils.isEmpty(item.topicTag)) {
            holder.tagView.setVisibility(View.GONE);
            ((ViewGroup.MarginLayoutParams) holder.contentView.getLayoutParams()).bottomMargin =
                    bottomMargin;
        } else {
            holder.tagView.setVisibility(View.VISIBLE);
            ((ViewGroup.MarginLayoutParams) holder.contentView.getLayoutParams()).bottomMargin = 0;
        }

        // Resource 0 clears a VIP ring left on a recycled view. For the same reason each visual
        // toggle in this method sets both of its states.
        holder.avatarView.setBackgroundResource(
                item.vip ? DrawableRes2.biz_reading_bg_shape_big_membership_avatar : 0
        );
        holder.crownView.setVisibility(item.vip ? View.VISIBLE : View.GONE);

        // A count of zero or less shows empty text, so only the heart icon is visible.
        if (item.likeCount > 0) {
            holder.voteView.setText(String.valueOf(item.likeCount));
        } else {
            holder.voteView.setText("");
        }
        holder.voteView.setCompoundDrawablesWithIntrinsicBounds(
                0, 0, item.liked ? DrawableRes2.biz_reading_icon_red_heart : DrawableRes2.biz_reading_icon_gray_heart, 0);
        holder.voteView.setTextColor(ContextCompat.getColor(
                context, item.liked ?  ColorRes.biz_reading_color_e55_red_832_red : ColorRes.color_base_text5));

        // Compares the note's userId with the current user key from CacheDirUtils. A match shows
        // edit, the gap and possibly the audit tip; otherwise "more" is shown and the tip is
        // hidden.
        if (TextUtils.equals(item.userId, CacheDirUtils.getUserKey(context))) {
            holder.editView.setVisibility(View.VISIBLE);
            holder.moreView.setVisibility(View.GONE);
            holder.gapView.setVisibility(View.VISIBLE);
            // 审核中时显示提示
            boolean needShowAuditTip = item.auditStatus == 4
                    || (membershipMode ? item.auditStatus == 2 : item.auditStatus == 1);
            // Status 4 always shows the tip. Otherwise status 2 counts in membership mode and
            // status 1 outside it, so status 2 with membershipMode false hides the tip.
            holder.auditTipView.setVisibility(needShowAuditTip ? View.VISIBLE : View.GONE);
        } else {
            holder.editView.setVisibility(View.GONE);
            holder.moreView.setVisibility(View.VISIBLE);
            holder.gapView.setVisibility(View.GONE);
            holder.auditTipView.setVisibility(View.GONE);
        }

        // A new listener is created on every bind so that it captures this item's noteKey, not the
        // key of an earlier item bound to the same holder.
        holder.moreView.setOnClickListener(
                new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onMoreClick(v, item.noteKey);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    protected NoteViewHolder onCreateViewHolder(
            LayoutInflater inflater, @NonNull ViewGroup viewGroup, int viewType) {
        // Inflated against the parent for its layout params without being attached; the
        // RecyclerView attaches the row itself.
        return new NoteViewHolder(inflater.inflate(LayoutRes2.biz_reading_item_reading_note, viewGroup, false));
    }

    /**
     * Shared by all holders and keyed by noteId. clearItems does not empty it, so ids persist
     * across reloads.
     */
    private Set<String> expandedNoteIds = new HashSet<>();

    public void setActionListener(NoteActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Position arguments are the holder's layout position at the moment of the click.
     */
    public interface NoteActionListener {

        void onEditClick();

        void onMoreClick(View anchor, String key);

        void onVoteClick(int position);

        void onItemLongClick(int position);

        void onAvatarClick(String userId);

        void onTagClick(String tagId, String tagName);
    }
}
