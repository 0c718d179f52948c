package app.theme;

/**
 * The theme of the word panel's entry tabs.
 */
public class TabTheme extends ReadingTheme {
    public int selectedTextColor;
}
