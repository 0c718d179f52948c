/*
 * Wraps three child views of the given root: a drag icon, a logo and a background. Clicks on the
 * icon go to an optional listener and are then reported to analytics. bindState recolors the
 * background and icon and sets the logo. setExpanded flips the icon with an animation, and
 * setBgActivated toggles the background's activated state.
 */
package com.solvilix.biz.reading.ws.view;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import app.storage.TintUtils;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import res.IdRes2;

public class DragHandle {

    private final ImageView dragIcon;
    private final ImageView logoView;
    private final View bgView;
    private DragHandleListener listener;

    public DragHandle(View root) {
        dragIcon = root.findViewById(IdRes2.iv_drag);
        logoView = root.findViewById(IdRes2.iv_logo);
        bgView = root.findViewById(IdRes2.bg_drag);
        // The listener is read when a click happens, so setListener may be called before or after
        // construction.
        dragIcon.setOnClickListener(this::onDragIconClick);
    }

    @SensorsDataInstrumented
    private void onDragIconClick(View v) {
        if (listener != null) {
            listener.onDragClick();
        }
        // Tracking runs on every click, including when no listener is set.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void bindState(DragHandleState style) {
        // A null style clears and hides the logo but keeps the tints from the previous bind.
        if (style == null) {
            logoView.setImageDrawable(null);
            logoView.setVisibility(View.GONE);
            return;
        }
        logoView.setVisibility(View.VISIBLE);
        bgView.getBackground().setTint(style.bgColor);
        // The tint is applied to whatever drawable the icon currently holds, so each bind recolors
        // that same drawable.
        dragIcon.setImageDrawable(TintUtils.tintDrawableWithColor(dragIcon.getDrawable(), style.iconTint));
        logoView.setImageDrawable(style.logo);
    }

    public void setExpanded(boolean activated) {
        // Rotating 180 degrees about the X axis turns the icon upside down over 400 ms; false
        // rotates it back to 0.
        dragIcon.animate().rotationX(activated ? 180 : 0).setDuration(400).start();
    }

    public void setBgActivated(boolean activated) {
        bgView.setActivated(activated);
    }

    public void setListener(DragHandleListener listener) {
        this.listener = listener;
    }

    public static class DragHandleState {
        public int bgColor;
        public int iconTint;
        public Drawable logo;
    }

    public interface DragHandleListener {

        /**
         * Be called when click drag.
         */
        void onDragClick();
    }
}
