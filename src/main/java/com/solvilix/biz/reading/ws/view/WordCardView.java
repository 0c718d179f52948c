package com.solvilix.biz.reading.ws.view;

import android.graphics.drawable.Drawable;

/**
 * The word card of the word panel page: its colours (Style), and the event that tells the drag
 * bar whether the card's content is scrolled under it (ActivatedEvent).
 */
public final class WordCardView {

    private WordCardView() {
    }

    /**
     * The word card's colours. Integer.MIN_VALUE in hintColor or titleColor keeps the layout's
     * colour; a null panelColor keeps the sections' own background.
     */
    public static class Style {
        public int accentColor;
        public int secondaryColor;
        public int hintColor;
        public int titleColor;
        public int audioColor;
        public int backgroundColor;
        public int textColor;
        public int highlightColor;
        public Drawable panelColor;
    }

    /** Posted on the event bus when the card's content scrolls under the drag bar, or back. */
    public static class ActivatedEvent {
        public final boolean activated;

        public ActivatedEvent(boolean activated) {
            this.activated = activated;
        }
    }
}
