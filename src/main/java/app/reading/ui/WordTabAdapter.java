/*
 * Adapter that builds word tab views for a TabLayoutAdapter. createView inflates the tab layout,
 * applies the Roboto font and, when a TabStyle was set beforehand, its state-based background and
 * text colors, then stores a TabHolder as the view tag. bindView reads that tag to set each tab's
 * title and selected state. Because styling happens only in createView, setStyle must be called
 * before the tabs are created.
 */
package app.reading.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.storage.TintUtils;

import com.solvilix.biz.common.utils.FontUtils;
import com.solvilix.ui.cview.tl.TabLayoutAdapter;

import res.IdRes2;
import res.LayoutRes2;

public class WordTabAdapter extends TabLayoutAdapter<WordTabAdapter.TabItem> {

    /**
     * bindView takes the label and the selection from the base Tab's getTitle and isSelected.
     */
    public static class TabItem extends TabLayoutAdapter.Tab {

        public boolean selected;

        public String tag;

        public boolean hasBadge;

        public boolean locked;

        public TabItem(CharSequence label) {
            super(label);
        }
    }

    /**
     * Colors are plain ints that stay 0 until assigned, so set them before building the drawables
     * or the text colors.
     */
    public static class TabStyle {

        public int cornerRadius;

        public int strokeWidth;

        public int strokeColor;

        public int normalFill;

        public int selectedFill;

        public int normalTextColor;

        public int selectedTextColor;

        private ColorStateList textColorList;

        public TabStyle(int cornerRadius, int strokeWidth) {
            this.cornerRadius = cornerRadius;
            this.strokeWidth = strokeWidth;
        }

        private GradientDrawable createShape(int cornerRadius, int fill, int strokeWidth, int strokeColor) {
            GradientDrawable shape = new GradientDrawable();
            shape.setCornerRadius(cornerRadius);
            shape.setColor(fill);
            shape.setStroke(strokeWidth, strokeColor);
            return shape;
        }

        public StateListDrawable createBackground() {
            StateListDrawable d = new StateListDrawable();
            // A StateListDrawable uses the first matching entry, so the selected state must come
            // before the empty set, which matches any state.
            d.addState(new int[]{android.R.attr.state_selected}, createShape(
                    cornerRadius, selectedFill, strokeWidth, strokeColor
            ));
            d.addState(new int[]{}, createShape(
                    cornerRadius, normalFill, strokeWidth, strokeColor
            ));
            return d;
        }

        /**
         * Built once and cached; changing the text color fields afterwards doesn't change what
         * this returns.
         */
        public ColorStateList getTextColors() {
            if (textColorList == null) {
                textColorList = TintUtils.createColorStateList(normalTextColor, selectedTextColor);
            }
            return textColorList;
        }
    }

    private static class TabHolder {

        public View root;

        public TextView label;
    }

    private final Typeface typeface;

    private TabStyle selectedStyle;

    public WordTabAdapter(Context context) {
        super(context);
        typeface = FontUtils.getTypeface(context, "Roboto-Regular.otf");
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(LayoutRes2.biz_reading_item_ws_tab, parent, false);

        TextView label = view.findViewById(IdRes2.tv_tab);
        label.setTypeface(typeface);

        // Without a style, the label keeps the layout's own background and colors.
        if (selectedStyle != null) {
            label.setBackground(selectedStyle.createBackground());
            label.setTextColor(selectedStyle.getTextColors());
        }

        TabHolder holder = new TabHolder();
        holder.root = view;
        holder.label = label;
        view.setTag(holder);
        return view;
    }

    @Override
    protected void bindView(View view, TabItem item) {
        Object tag = view.getTag();
        // Views not made by createView have no TabHolder tag and are left untouched.
        if (tag instanceof TabHolder) {
            TabHolder holder = (TabHolder) tag;
            holder.label.setText(item.getTitle());
            holder.label.setSelected(item.isSelected());
        }
    }

    /**
     * Affects only views created after this call.
     */
    public void setStyle(TabStyle style) {
        this.selectedStyle = style;
    }
}
