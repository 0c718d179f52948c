/*
 * Builds the service block as a GridMineContent: with withDefaultItems() it holds the feedback
 * entry followed by the privacy entry, and without it the block has no entries. Listeners set
 * before build() go to their entries, whatever order the setters were called in.
 */
package com.solvilix.biz.app.sdk.home.user.content;

import android.app.Activity;

import com.solvilix.codetime.R;

import java.util.ArrayList;
import java.util.List;

import menucontent.MenuContent;
import sidemenu.OnItemClickListener;

/**
 * Builds the side menu's service block: feedback and privacy settings (the default items).
 */
public class ServiceContentBuilder {
    private final Activity activity;
    private boolean defaultItems;
    private OnItemClickListener feedbackClickListener;
    /**
     * Both stay null unless set; an entry with a null listener still shows but does nothing on
     * click.
     */
    private OnItemClickListener privacyClickListener;

    public ServiceContentBuilder(Activity activity) {
        this.activity = activity;
    }

    public ServiceContentBuilder withDefaultItems() {
        defaultItems = true;
        return this;
    }

    public ServiceContentBuilder setOnFeedbackClickListener(OnItemClickListener listener) {
        feedbackClickListener = listener;
        return this;
    }

    public ServiceContentBuilder setOnPrivacyClickListener(OnItemClickListener listener) {
        privacyClickListener = listener;
        return this;
    }

    /**
     * Titles are read from the activity's resources at build time, and each call makes a new list
     * and a new block.
     */
    public MenuContent build() {
        List<GridMineContent.Item> items = new ArrayList<>();
        if (defaultItems) {
            items.add(new GridMineContent.Item(activity.getString(R.string.home_menu_feedback),
                    R.drawable.home_ic_feedback, feedbackClickListener));
            items.add(new GridMineContent.Item(activity.getString(R.string.home_menu_privacy),
                    R.drawable.home_ic_privacy, privacyClickListener));
        }
        return new GridMineContent(items);
    }
}
