package app.theme;

import android.graphics.drawable.Drawable;

/**
 * The expanded word panel's theme: the colours of its sections and the sections' panel background.
 */
public class ExampleTheme extends ReadingTheme {
    public int accentColor;
    public int secondaryColor;
    public Drawable panelColor;
    public int audioColor;
    public int highlightColor;
    public int textColor;
    public int backgroundColor;
}
