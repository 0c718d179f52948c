/*
 * Callback contract for span touch events: clicks and long clicks carry span tags, and each method
 * reports a boolean result.
 */
package com.solvilix.lib.texas.renderer;

import androidx.annotation.Nullable;

public interface SpanTouchEventHandler {
    enum EventType {
        CLICK,
        LONG_CLICK
    }

    boolean dispatchEvent(EventType eventType, @Nullable Object tag);
    boolean onSpanClick(@Nullable Object tag);
    boolean onSpanLongClick(@Nullable Object before, @Nullable Object after);
    boolean onSpanTouch(@Nullable Object before, @Nullable Object after);
}
