package app.theme;

/**
 * The theme of the word panel's scene cards (a special word's page).
 */
public class ScenesTheme extends ReadingTheme {
    public int backgroundColor;
    public int panelColor;
    public int titleColor;
    public int textColor;
    public int tagColor;
    public int dividerColor;
    public int buttonColor;
    public int accentColor;
}
