package com.solvilix.biz.reading.ws.view;

import android.graphics.drawable.Drawable;

/**
 * The drag area of the expanded word panel; its colours.
 */
public final class WordDragView {

    private WordDragView() {
    }

    public static class Style {
        public Drawable backgroundColor;
    }
}
