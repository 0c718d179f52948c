package app.theme;

import android.graphics.drawable.Drawable;

/**
 * The word panel's theme: its colours, the drag bar's logo and the panel's background picture.
 */
public class WordTheme extends ReadingTheme {
    public int accentColor;
    public int secondaryColor;
    public int textColor;
    public int audioColor;
    public int backgroundColor;
    public int iconTint;
    public Drawable logo;
    public Drawable backgroundImage;
    public int tabStrokeColor;
}
