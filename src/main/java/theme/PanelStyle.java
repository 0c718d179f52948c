package theme;

import android.graphics.drawable.Drawable;

/** Background and text colours of a side panel (the catalog drawer) in a reading theme. */
public class PanelStyle {
    /** Null keeps the panel's own background. */
    public Drawable background;
    public int primaryTextColor;
    public int secondaryTextColor;
}
