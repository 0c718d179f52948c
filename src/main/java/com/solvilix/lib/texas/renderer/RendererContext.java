/*
 * Holds the per-line state that the paragraph visitor shares with its span callbacks: previous,
 * current and next span slots, plus a bit set of line-position flags. The visitor clears it before
 * each line and sets the first/last-line flags. It then shifts the slots forward as it walks the
 * spans, so callbacks can read neighbour tags.
 */
package com.solvilix.lib.texas.renderer;

import static androidx.annotation.RestrictTo.Scope.LIBRARY_GROUP;

import android.graphics.RectF;

import androidx.annotation.IntDef;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import com.solvilix.lib.texas.utils.TexasUtils;

import app.layout.elements.Element;

/**
 * Renderer context holding runtime objects and layout states.
 */
public final class RendererContext {
    @IntDef(value = {FLAG_FIRST_LINE, FLAG_LAST_LINE})
    public @interface LocationType {}

    @RestrictTo(LIBRARY_GROUP)
    public static final int FLAG_FIRST_LINE = 0x1 << 3;

    @RestrictTo(LIBRARY_GROUP)
    public static final int FLAG_LAST_LINE = 0x1 << 4;

    /**
     * Locations of the current, previous and next span on the line being visited.
     */
    @RestrictTo(LIBRARY_GROUP)
    SpanLocation current, previous, next;

    /**
     * Bit set of FLAG_* values; the flags use distinct bits (8 and 16), so a one-line paragraph
     * carries both, giving 24.
     */
    private int flags;

    public RendererContext() {
        current = new SpanLocation();
        previous = new SpanLocation();
        next = new SpanLocation();
        flags = 0;
    }

    public void clear() {
        current.reset();
        previous.reset();
        next.reset();
        flags = 0;
    }

    /**
     * ORs the bit in or ANDs with its complement, leaving other bits intact; clearing
     * FLAG_LAST_LINE from 24 gives 8.
     */
    @RestrictTo(LIBRARY_GROUP)
    public void setFlag(@LocationType int flag, boolean mark) {
        if (mark) {
            flags |= flag;
        } else {
            flags &= ~flag;
        }
    }

    @Nullable
    public Object getNextTag() {
        return (next.span == null) ? null : next.span.getTag();
    }

    @Nullable
    public Object getPreviousTag() {
        return (previous.span == null) ? null : previous.span.getTag();
    }

    @Nullable
    public Object getCurrentTag() {
        // Requires current to hold a span, as it does whenever the visitor invokes onSpanLayout.
        return current.span.getTag();
    }

    @RestrictTo(LIBRARY_GROUP)
    public final static class SpanLocation {
        public Element span;
        public final RectF bounds;
        public int index;

        public SpanLocation() {
            bounds = new RectF();
        }

        public void reset() {
            bounds.left = 0f;
            bounds.top = 0f;
            bounds.right = 0f;
            bounds.bottom = 0f;
            span = null;
            // Index -1 marks an empty slot, since node indices start at 0.
            index = -1;
        }

        public boolean hasSpan() {
            return span != null;
        }

        public void copyFrom(SpanLocation other) {
            span = other.span;
            index = other.index;
            TexasUtils.copyRect(bounds, other.bounds);
        }
    }
}
