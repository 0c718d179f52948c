/*
 * Keeps a copy of the five paint values a paragraph needs from a RenderOption. update pulls them
 * from an option, and copyFrom pulls them from another config. ParagraphRenderer reads them
 * through the getters while it draws selection bands, selected text, the highlight underline and
 * the drag handles. Since the values are copied, later changes to the option reach painting only
 * after update runs again.
 */
package com.solvilix.lib.texas.config;

import com.solvilix.lib.texas.renderer.RenderOption;

/**
 * The colours a paragraph is painted with, taken from the view's render option when it is bound.
 */
public class RenderConfig {
    private int selectedTextColor;
    private int markColor;
    private int highlightColor;
    private boolean highlightEnabled;
    private int dropViewColor;

    public void update(RenderOption option) {
        selectedTextColor = option.getSelectedTextColor();
        markColor = option.getMarkColor();
        highlightColor = option.getHighlightColor();
        highlightEnabled = option.isHighlightEnabled();
        dropViewColor = option.getDropViewColor();
    }

    /**
     * Must list the same fields as update, or a copy would keep stale values.
     */
    public void copyFrom(RenderConfig other) {
        selectedTextColor = other.selectedTextColor;
        markColor = other.markColor;
        highlightColor = other.highlightColor;
        highlightEnabled = other.highlightEnabled;
        dropViewColor = other.dropViewColor;
    }

    public int getSelectedTextColor() {
        return selectedTextColor;
    }

    public int getMarkColor() {
        return markColor;
    }

    public int getHighlightColor() {
        return highlightColor;
    }

    public boolean isHighlightEnabled() {
        return highlightEnabled;
    }

    public int getDropViewColor() {
        return dropViewColor;
    }
}
