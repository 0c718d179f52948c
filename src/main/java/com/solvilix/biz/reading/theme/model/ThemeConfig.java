package com.solvilix.biz.reading.theme.model;

/**
 * What a word-card theme package sets: the card's texts (word, phonetic, meaning, subtitle), the
 * screen title, and the colours of the card, the toolbar and the status bar.
 */
public class ThemeConfig {
    public String title;
    public String wordText;
    public String phoneticText;
    public String meaningText;
    public String subtitle;
    public int backgroundColor;
    public int textColor;
    public int accentColor;
    public int shadowColor;
    public int dividerColor;
    public int iconColor;
    public int titleColor;
}
