/*
 * Renders example sentences as numbered rows inside a LinearLayout, with a more button that
 * switches between showing the first two and showing all of them. Row and separator views are
 * built lazily and cached by position in cachedItems. Each render removes every child and re-adds
 * the cached views with fresh data. setExamples can collapse the panel before rendering. onClick
 * toggles the button's activated state and re-renders the last list. applyStyle changes the root
 * background and the separator color.
 */
package com.solvilix.biz.reading.ws.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.words.ExampleSentenceWrapper;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.solvilix.biz.reading.utils.ReadingDrawableUtil;

import java.util.ArrayList;
import java.util.List;

import res.ColorRes;
import res.DimenRes;
import res.IdRes2;
import res.LayoutRes2;
import res.StringRes2;

public class ExamplePanel implements View.OnClickListener {

    private final View root;
    private final TextView label;
    private final LinearLayout panel;
    private final TextView moreButton;
    private final LayoutInflater inflater;
    private final Context context;
    /**
     * This cache is indexed by row position. It grows when a longer list is expanded and is not
     * trimmed. Entry 0 has no separator; every later entry has one.
     */
    private List<ExampleItem> cachedItems = null;
    private final int margin;
    private final float lineHeight;
    /**
     * Holds the last non-empty list rendered, so onClick can re-render it after toggling.
     */
    private List<ExampleSentenceWrapper> items;
    /**
     * This color is read only when a new separator is created. Separators already in the cache
     * keep the color they were built with.
     */
    private int panelBgColor;

    public ExamplePanel(View view) {
        root = view;
        context = root.getContext();
        inflater = LayoutInflater.from(root.getContext());
        panel = root.findViewById(IdRes2.layout_example_panel);
        label = root.findViewById(IdRes2.label);
        moreButton = root.findViewById(IdRes2.collins_def_more);
        moreButton.setOnClickListener(this);
        margin = context.getResources().getDimensionPixelOffset(DimenRes.margin7);
        // Separator height comes from a text-size dimension, converted to whole pixels.
        lineHeight = context.getResources().getDimensionPixelOffset(DimenRes.textsize1);
        panelBgColor = context.getResources().getColor(ColorRes.biz_reading_color_f5f6f8);
    }

    private void renderExamples(List<ExampleSentenceWrapper> examples) {
        // Clearing first detaches the cached views so they can be added again without already
        // having a parent.
        panel.removeAllViews();
        // A null or empty list hides the whole panel and leaves items pointing at the previous
        // list.
        if (examples == null || examples.isEmpty()) {
            root.setVisibility(View.GONE);
            return;
        }
        items = examples;
        // The button appears only with three or more examples. For example, five examples show
        // rows 1 and 2 when collapsed and rows 1 to 5 when expanded.
        moreButton.setVisibility(examples.size() > 2 ? View.VISIBLE : View.GONE);
        root.setVisibility(View.VISIBLE);
        if (cachedItems == null) {
            cachedItems = new ArrayList<>();
        }
        for (int i = 0, size = examples.size(); i < size; i++) {
            // The button's activated state means expanded. When collapsed, the loop stops after
            // index 1.
            if (i > 1 && !moreButton.isActivated()) {
                break;
            }
            ExampleItem ei;
            // On a cache miss a row is built for this position. If three rows were built once, a
            // later list of two reuses entries 0 and 1.
            if (cachedItems.size() <= i) {
                ei = new ExampleItem();
                // Every row after the first gets a full-width separator with a top margin.
                if (i > 0) {
                    View view = new View(context);
                    view.setBackgroundColor(panelBgColor);
                    ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(-1,
                            (int) lineHeight);
                    params.topMargin = margin;
                    view.setLayoutParams(params);
                    ei.separator = view;
                }
                // The row is inflated without a parent, so its layout params are set explicitly
                // just below.
                View row = inflater.inflate(LayoutRes2.biz_reading_layout_ws_news_example_view,
                        null);
                ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(-1, -2);
                // Only the first row has no top margin.
                params.topMargin = i == 0 ? 0 : margin;
                row.setLayoutParams(params);
                ei.view = row;
                ei.holder = new ExampleRowView(row);
                cachedItems.add(ei);
            } else {
                ei = cachedItems.get(i);
            }
            if (ei.separator != null) {
                panel.addView(ei.separator);
            }
            ExampleSentenceWrapper exampleItem = examples.get(i);
            // Rows are numbered from 1 while the list is indexed from 0.
            ei.holder.bind(i + 1, exampleItem);
            panel.addView(ei.view);
        }
    }

    private void collapse() {
        // Resets the toggle to collapsed and its label but does not re-render. Callers render
        // afterwards, as setExamples does.
        moreButton.setActivated(false);
        moreButton.setText(StringRes2.biz_reading_expand_all);
    }

    public View getRoot() {
        return root;
    }

    public boolean isShown() {
        return root.getVisibility() == View.VISIBLE;
    }

    public void setExamples(List<ExampleSentenceWrapper> examples, boolean reset) {
        if (reset) {
            // With reset, the new list starts collapsed and shows at most two rows.
            collapse();
        }
        renderExamples(examples);
    }

    public void applyStyle(ExampleStyle style) {
        if (style == null) {
            return;
        }
        // The same radius is used for all four corners.
        float dimen = context.getResources().getDimension(DimenRes.width4);
        root.setBackground(ReadingDrawableUtil.INSTANCE.getCornerDrawable(
                "key_example_panel", style.background, dimen, dimen, dimen,
                dimen
        ));
        // Only separators created after this call use the new color.
        panelBgColor = context.getResources().getColor(ColorRes.biz_reading_color_000000_5p);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v == moreButton) {
            // The state is toggled first, so the label and the re-render both reflect the new
            // state. If no list was ever rendered, items is null and the panel stays hidden.
            moreButton.setActivated(!moreButton.isActivated());
            moreButton.setText(moreButton.isActivated() ? StringRes2.biz_reading_pack_up : StringRes2.biz_reading_expand_all);
            renderExamples(items);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public static class ExampleStyle {
        public Drawable background;
        public int textColor;
        public int textSize;
        public int margin;
    }

    private static class ExampleItem {
        public View view;
        public ExampleRowView holder;
        public View separator = null;
    }

}
