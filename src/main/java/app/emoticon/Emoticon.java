package app.emoticon;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableWrapper;

/**
 * The picture of an inline drawable element (a note flag, a tag icon); its drawable can be swapped
 * while the element stays laid out.
 */
public class Emoticon extends DrawableWrapper {

    public Emoticon(Drawable drawable) {
        super(drawable);
    }

    /**
     * Drops the picture when its element is released.
     */
    public void recycle() {
        setDrawable(null);
    }
}
