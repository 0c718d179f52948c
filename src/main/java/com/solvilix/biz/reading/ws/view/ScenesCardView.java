package com.solvilix.biz.reading.ws.view;

/**
 * The scene cards of a special word's page; their colours.
 */
public final class ScenesCardView {

    private ScenesCardView() {
    }

    public static class Style {
        public int backgroundColor;
        public int panelColor;
        public int titleColor;
        public int textColor;
        public int tagColor;
        public int dividerColor;
        public int buttonColor;
        public int accentColor;
    }
}
