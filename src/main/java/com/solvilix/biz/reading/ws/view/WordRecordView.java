/*
 * Shows one of several button groups for a word's notebook record: add alone, added with delete,
 * or forget with delete. A GroupSwitcher owns the four groups. bindState chooses among them from
 * wrapper.isExist, wrapper.getAddStatus and the status argument, and also rewrites the forget
 * button's texts and width. Clicks are routed to the listener. The forget button's meaning depends
 * on the text that bindState last wrote into forgetText. applyStyle tints every group.
 */
package com.solvilix.biz.reading.ws.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

import app.storage.TintUtils;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.solvilix.biz.reading.databinding.BizReadingLayoutWsNewsWordRecordBinding;
import com.solvilix.biz.reading.ws.model.VocabWrapper;

import analytics.Analytics;
import log.Logger;
import res.DimenRes;
import res.StringRes2;
import ui.GroupSwitcher;

public class WordRecordView implements View.OnClickListener {

    private final View root;
    private final TextView addText;
    private final TextView addedWordBookText;
    private final TextView deleteText;
    private final View addButton;
    private final View addedButton;
    private final View deleteButton;
    private final Context context;
    private final ImageView addIcon;
    private final ImageView addedIcon;
    private final View groupAdd;
    private final View groupAdded;
    private final View groupDelete;
    private final GroupSwitcher groupController;
    private final TextView addedText;
    private final TextView forgetText;
    private final TextView forgetWordbookText;
    private final TextView forgetLearnedText;
    private final View groupForget;
    private final View forgetButton;
    private final ImageView forgetIcon;
    private final BizReadingLayoutWsNewsWordRecordBinding binding;
    /**
     * These two widths are assigned to the forget button: the wide one for status 2 and the narrow
     * one otherwise.
     */
    private final int wideWidth;
    private final int narrowWidth;
    private WordRecordListener listener;

    public WordRecordView(View rootView) {
        this.root = rootView;
        this.context = rootView.getContext();
        binding = BizReadingLayoutWsNewsWordRecordBinding.bind(rootView);

        groupAdd = binding.groupAdd;
        addText = binding.tvGroupAddAdd;
        addIcon = binding.ivGroupAddAdd;
        addButton = binding.btnGroupAdd;
        // Only the add, added word book, forget and delete views get click handling.
        addButton.setOnClickListener(this);

        groupAdded = binding.groupAdded;
        addedButton = binding.btnGroupAdded;
        addedIcon = binding.ivGroupAddedAdded;
        addedText = binding.tvGroupAddedAdded;
        addedWordBookText = binding.tvGroupAddedWordBook;
        addedWordBookText.setOnClickListener(this);

        groupForget = binding.groupForget;

        forgetIcon = binding.ivGroupForgetIsLearned;
        forgetText = binding.tvGroupForgetForget;
        forgetWordbookText = binding.tvGroupForgetWordbook;
        forgetLearnedText = binding.tvGroupForgetIsLearned;
        forgetButton = binding.btnGroupForget;

        forgetButton.setOnClickListener(this);

        groupDelete = binding.groupDelete;
        deleteText = binding.tvGroupDeleteDelete;
        deleteButton = binding.btnGroupDelete;
        deleteButton.setOnClickListener(this);

        groupController = new GroupSwitcher(this.groupAdd, this.groupAdded,
                this.groupForget, this.groupDelete);
        // Initially only the add group is left visible.
        groupController.hide(groupForget, groupAdded, groupDelete);
        wideWidth = context.getResources().getDimensionPixelOffset(DimenRes.width72);
        narrowWidth = context.getResources().getDimensionPixelOffset(DimenRes.width60);
    }

    public View getForgetButton() {
        return forgetButton;
    }

    /**
     * Passing shown as true hides the whole view. When shown is false, wrapper must be non-null
     * because isExist is called on it.
     */
    public void bindState(
            boolean shown, VocabWrapper wrapper,
            int status) {
        if (shown) {
            root.setVisibility(View.GONE);
            return;
        }
        root.setVisibility(View.VISIBLE);
        // A word not in the notebook gets only the add group, and the status argument is ignored.
        if (!wrapper.isExist()) {
            groupController.showOnly(this.groupAdd);
            Logger.log(
                    "NewsWordSearchDialog",
                    "add layout visible:" + this.addButton.getVisibility()
            );
            return;
        }
        // An add status of 1 overrides the argument. For example, status 2 combined with addStatus
        // 1 shows the added and delete groups.
        if (wrapper.getAddStatus() == 1) {
            status = 1;
        }
        if (status == 1) {
            groupController.showOnly(groupAdded, groupDelete);
        } else if (status == 2) {
            groupController.showOnly(groupForget, groupDelete);
            forgetLearnedText.setText("已重新加入");
            forgetText.setText("");
            forgetWordbookText.setText(
                    context.getString(StringRes2.biz_reading_vocabulary_notebook));
            forgetButton.getLayoutParams().width = wideWidth;
        } else {
            groupController.showOnly(groupForget, groupDelete);
            forgetLearnedText.setText("已学过");
            forgetText.setText(
                    context.getString(StringRes2.biz_reading_me_forget));
            forgetWordbookText.setText("");
            forgetButton.getLayoutParams().width = narrowWidth;
        }
    }

    public void applyStyle(WordRecordStyle style) {
        if (style == null) {
            return;
        }
        // The background drawables are tinted in place and the return value is not used. For the
        // added icon, the returned drawable is set back on the view.
        TintUtils.tintDrawableWithColor(addButton.getBackground(), style.buttonColor);
        addText.setTextColor(style.textColor);
        TintUtils.tintDrawableWithColor(addIcon.getDrawable(), style.textColor);

        TintUtils.tintDrawableWithColor(addedButton.getBackground(), style.buttonColor);
        addedIcon.setImageDrawable(
                TintUtils.tintDrawableWithColor(addedIcon.getDrawable(), style.textColor));
        addedText.setTextColor(style.textColor);
        addedWordBookText.setTextColor(style.textColor);

        TintUtils.tintDrawableWithColor(deleteButton.getBackground(), style.buttonColor);
        // The delete text and its compound drawables use the button color rather than the text
        // color.
        deleteText.setTextColor(style.buttonColor);
        TextViewCompat.setCompoundDrawableTintList(deleteText,
                ColorStateList.valueOf(style.buttonColor));

        TintUtils.tintDrawableWithColor(forgetButton.getBackground(), style.buttonColor);
        TintUtils.tintDrawableWithColor(forgetIcon.getDrawable(), style.textColor);
        forgetWordbookText.setTextColor(style.textColor);
        forgetLearnedText.setTextColor(style.textColor);
        forgetText.setTextColor(style.textColor);
    }

    public void setListener(WordRecordListener listener) {
        this.listener = listener;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Without a listener, clicks are only tracked.
        if (listener == null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        if (v == addButton) {
            listener.onAdd();
        } else if (v == addedWordBookText) {
            // The word book label in the added group and the forget button in status 2 both lead
            // to onOpenWordBook.
            listener.onOpenWordBook();
        } else if (v == deleteButton) {
            listener.onDelete();
            // A delete is also reported to Analytics with false.
            Analytics.getInstance().trackWordDelete(false);
        } else if (v == forgetButton) {
            // an empty forget text means the button shows the word book entry
            if (TextUtils.isEmpty(forgetText.getText())) {
                listener.onOpenWordBook();
            } else {
                listener.onForget();
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public interface WordRecordListener {
        /**
         * Callback when click add button.
         */
        void onAdd();

        /**
         * Callback when click delete button.
         */
        void onDelete();

        /**
         * Callback when click open note button.
         */
        void onOpenWordBook();

        /**
         * Callback when forget word
         */
        void onForget();
    }

    public static class WordRecordStyle {
        public int buttonColor;
        public int textColor;
        public int iconColor;
    }

}
