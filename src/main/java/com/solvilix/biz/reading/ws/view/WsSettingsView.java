/*
 * Controls a settings bar with an issue icon, a settings label and an "important" layout. Clicks
 * on the issue icon and the settings label go to the listener, while clicks on the important
 * layout are only reported to analytics. applyTint colors the left compound drawables and the text
 * of both text views. updateVisibility sets which parts are shown.
 */
package com.solvilix.biz.reading.ws.view;

import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.storage.TintUtils;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import analytics.Analytics;
import res.ColorRes;
import res.IdRes2;

public class WsSettingsView {

    private final TextView issueIcon;
    private final TextView settingView;
    private final View root;
    private final View importantLayout;
    private final int defaultColor;
    /**
     * The listener is read when a click happens, so it can be set after construction.
     */
    private WsSettingsListener listener;

    public WsSettingsView(View root) {
        this.root = root;
        issueIcon = root.findViewById(IdRes2.iv_word_issue);
        issueIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (listener != null) {
                    listener.onIssueClick();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        settingView = root.findViewById(IdRes2.tv_ws_setting);
        settingView.setOnClickListener(this::onSettingClick);

        importantLayout = root.findViewById(IdRes2.ws_layout_important);
        importantLayout.setOnClickListener(WsSettingsView::onImportantClick);

        // Fallback color used when a style leaves tintColor unset.
        defaultColor = ContextCompat.getColor(root.getContext(), ColorRes.color_base_text5);
    }

    @SensorsDataInstrumented
    private void onSettingClick(View v) {
        if (listener != null) {
            listener.onSettingsClick();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private static void onImportantClick(View v) {
        // Reports a fixed pair of category labels. No listener is involved because this handler is
        // static.
        Analytics.getInstance().trackClick("释义框", "重要词根");
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void applyTint(WsTintStyle style) {
        if (style == null) {
            return;
        }
        // Integer.MIN_VALUE marks an unset tint. It is replaced with the default color and written
        // back into the caller's style object.
        if (style.tintColor == Integer.MIN_VALUE) {
            style.tintColor = defaultColor;
        }
        // Index 0 of getCompoundDrawables is the left drawable.
        TintUtils.tintDrawableWithColor(issueIcon.getCompoundDrawables()[0], style.tintColor);
        issueIcon.setTextColor(style.tintColor);
        TintUtils.tintDrawableWithColor(settingView.getCompoundDrawables()[0], style.tintColor);
        settingView.setTextColor(style.tintColor);
    }

    public void setListener(WsSettingsListener listener) {
        this.listener = listener;
    }

    public void updateVisibility(
            boolean rootShown,
            boolean settingShown,
            boolean importantShown
    ) {
        root.setVisibility(rootShown ? View.VISIBLE : View.GONE);
        settingView.setVisibility(settingShown ? View.VISIBLE : View.GONE);
        importantLayout.setVisibility(View.GONE);
        // The issue icon's visibility follows settingShown, the same flag as the settings label.
        issueIcon.setVisibility(settingShown ? View.VISIBLE : View.GONE);
    }

    public interface WsSettingsListener {

        /**
         * Callback when user click issue icon in UI.
         */
        void onIssueClick();

        /**
         * Callback when user click setting button in UI.
         */
        void onSettingsClick();
    }

    public static class WsTintStyle {
        /**
         * Integer.MIN_VALUE is the unset marker that applyTint replaces with the default color.
         */
        public int tintColor = Integer.MIN_VALUE;   // icon, text color
    }
}
