package com.solvilix.biz.reading.ws.view;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvilix.biz.reading.model.api.root.SingleRoot;
import com.solvilix.biz.reading.model.api.root.SingleRootInfo;

import app.applet.AppletStatusStore;
import app.appletapi.AppletService;
import locator.ServiceLocator;
import res.IdRes2;
import res.LayoutRes2;

/**
 * The word panel's roots section ("智慧词根"): the word's roots, the important ones marked. A root's
 * details open only while the user has the roots add-on (in use or on trial); otherwise the section
 * offers to open the add-on, or, once that has ended, the membership page.
 */
public class WordRootView {
    private final View root;
    private final TextView titleView;
    private final LinearLayout rootsLayout;
    private final TextView openView;
    private final TextView membershipView;
    private WordRootListener listener;
    private WordCardView.Style style;

    public WordRootView(View root) {
        this.root = root;
        titleView = root.findViewById(IdRes2.tv_ws_root_title);
        rootsLayout = root.findViewById(IdRes2.ll_ws_roots);
        openView = root.findViewById(IdRes2.tv_ws_root_open);
        membershipView = root.findViewById(IdRes2.tv_ws_root_membership);
        openView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onPlayAudio(AppletStatusStore.APPLET_CODE_ROOTS);
            }
        });
        membershipView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onMembershipClick();
            }
        });
    }

    public void setListener(WordRootListener listener) {
        this.listener = listener;
    }

    /** The card's colours; null keeps the layout's. */
    public void setPanelInfo(WordCardView.Style style) {
        this.style = style;
        if (style != null) {
            titleView.setTextColor(style.textColor);
            openView.setTextColor(style.accentColor);
            membershipView.setTextColor(style.accentColor);
        }
    }

    /**
     * Shows the word's roots; none hides the section.
     *
     * @param showIssue whether the word has important roots (they are marked)
     * @param selected whether the page is the one shown
     */
    public void bindRoot(SingleRoot singleRoot, boolean showIssue, boolean selected) {
        rootsLayout.removeAllViews();
        if (singleRoot == null || singleRoot.singleRoots == null || singleRoot.singleRoots.isEmpty()) {
            root.setVisibility(View.GONE);
            return;
        }
        root.setVisibility(View.VISIBLE);
        String status = rootsStatus();
        final boolean canShow = TextUtils.equals(status, "IN_USE") || TextUtils.equals(status, "IN_TRIAL");
        openView.setVisibility(!canShow && TextUtils.equals(status, "UNUSED") ? View.VISIBLE : View.GONE);
        membershipView.setVisibility(!canShow && !TextUtils.equals(status, "UNUSED") ? View.VISIBLE : View.GONE);
        for (final SingleRootInfo info : singleRoot.singleRoots) {
            TextView chip = (TextView) LayoutInflater.from(root.getContext())
                    .inflate(LayoutRes2.biz_reading_item_ws_root, rootsLayout, false);
            chip.setText(info.content);
            chip.setSelected(showIssue && info.isImportant);
            if (style != null) {
                chip.setTextColor(chip.isSelected() ? style.accentColor : style.textColor);
            }
            chip.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onRootClick(info, canShow);
                }
            });
            rootsLayout.addView(chip);
        }
    }

    public View getRootView() {
        return root;
    }

    private String rootsStatus() {
        AppletService applets = ServiceLocator.getInstance().getService(AppletService.class);
        return applets == null ? "UNUSED" : applets.getRootsStatus(root.getContext());
    }

    /** Told of the taps in the roots section. */
    public interface WordRootListener {

        /** The open button of the add-on with this code (the roots add-on). */
        void onPlayAudio(String url);

        /** A root was tapped; canShow tells whether the user may see its details. */
        void onRootClick(SingleRootInfo info, boolean canShow);

        void onMembershipClick();
    }
}
