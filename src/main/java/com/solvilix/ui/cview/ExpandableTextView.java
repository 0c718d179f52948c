/*
 * Shows a string cut to four lines with a coloured expand label, or in full with a coloured
 * collapse label. setContent, the label setters and a tap reset builtWidth to -1. The next
 * onMeasure then rebuilds the shown text with StaticLayout at the current text width. build
 * records whether the content overflows, and onClick only toggles while it does. The callback
 * hears each toggle after the new layout is requested.
 */
package com.solvilix.ui.cview;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text that shows its first lines with an expand label when it is longer, and all of it with a
 * collapse label once expanded; a tap on it switches between the two.
 */
public class ExpandableTextView extends AppCompatTextView implements View.OnClickListener {
    /**
     * Text that fits in this many lines shows with no label at all.
     */
    private static final int COLLAPSED_LINES = 4;
    /**
     * ARGB colour shared by both labels.
     */
    private static final int LABEL_COLOR = 0xFF558DFF;

    private String content = "";
    private boolean expanded;
    /**
     * Set by build: true when the content needs more than COLLAPSED_LINES lines at the built
     * width.
     */
    private boolean overflow;
    private String expandLabel = "";
    private String collapseLabel = "";
    private ExpandCallback callback;
    /** The text width the shown text was built for; -1 to build it again. */
    private int builtWidth = -1;

    public ExpandableTextView(@NonNull Context context) {
        this(context, null);
    }

    public ExpandableTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public void setCallback(ExpandCallback callback) {
        this.callback = callback;
    }

    public void setCollapseLabel(String label) {
        collapseLabel = label;
        builtWidth = -1;
    }

    public void setExpandLabel(String label) {
        expandLabel = label;
        builtWidth = -1;
    }

    public void setContent(String content, boolean expanded) {
        // Null is stored as an empty string so build and lineCount always get text.
        this.content = content == null ? "" : content;
        this.expanded = expanded;
        builtWidth = -1;
        // Until the width is known the whole text shows.
        setText(this.content);
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Compound padding is subtracted so StaticLayout wraps at the same width the view draws
        // text in; otherwise line counts would differ from what shows.
        int width = MeasureSpec.getSize(widthMeasureSpec) - getCompoundPaddingLeft() - getCompoundPaddingRight();
        // An equal width skips the rebuild on repeated measure passes; a width of zero or less
        // leaves the current text.
        if (width > 0 && width != builtWidth) {
            builtWidth = width;
            // The text is replaced before super.onMeasure, so the measured height comes from the
            // built text.
            setText(build(width));
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private CharSequence build(int width) {
        overflow = lineCount(content, width) > COLLAPSED_LINES;
        if (!overflow) {
            return content;
        }
        if (expanded) {
            // A space separates the full text from the collapse label.
            return withLabel(content + " ", collapseLabel);
        }
        // The cut keeps the label on the last shown line.
        String tail = "… ";
        // The cut starts at the end of line four (index COLLAPSED_LINES - 1). The loop then backs
        // off one character at a time until text, ellipsis and label fit in four lines. For
        // example, if line four ends at 180 and the label spills onto a fifth line, 179, 178 and
        // so on are tried; end 0 stops it.
        int end = StaticLayout.Builder.obtain(content, 0, content.length(), getPaint(), width)
                .build().getLineEnd(COLLAPSED_LINES - 1);
        while (end > 0 && lineCount(content.substring(0, end) + tail + expandLabel, width) > COLLAPSED_LINES) {
            end--;
        }
        return withLabel(content.substring(0, end) + tail, expandLabel);
    }

    private int lineCount(CharSequence text, int width) {
        return StaticLayout.Builder.obtain(text, 0, text.length(), getPaint(), width).build().getLineCount();
    }

    private static CharSequence withLabel(String text, String label) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text).append(label);
        // The span runs from the end of the text to the end of the builder, so only the label is
        // coloured.
        builder.setSpan(new ForegroundColorSpan(LABEL_COLOR), text.length(), builder.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    @Override
    public void onClick(View v) {
        if (!overflow) {
            return;
        }
        expanded = !expanded;
        // Forcing a rebuild makes the next onMeasure lay out the flipped state; requestLayout
        // makes that measure happen.
        builtWidth = -1;
        requestLayout();
        if (callback != null) {
            if (expanded) {
                callback.onExpanded();
            } else {
                callback.onCollapsed();
            }
        }
    }

    /** Told when a tap expands or collapses the text. */
    public interface ExpandCallback {
        void onCollapsed();

        void onExpanded();
    }
}
