/*
 * Owns one anti-aliased TextPaint for library text. The constructor applies the TypefaceProvider
 * typeface when there is one, then the TexasUtils setup, and applyStyle adds a RenderStyle's
 * colour, typeface and size on top. copyInto copies the configured paint into a caller's paint.
 */
package texas.util;

import android.graphics.Typeface;
import android.text.TextPaint;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import com.solvilix.lib.texas.utils.TexasUtils;

import paint.TextPaintFactory;
import texas.config.TypefaceProvider;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class TextStyle {

    private final TextPaint paint;

    public TextStyle() {
        paint = TextPaintFactory.create(TextPaint.ANTI_ALIAS_FLAG);
        Typeface typeface = TypefaceProvider.getTypeface();
        if (typeface != null) {
            paint.setTypeface(typeface);
        }
        TexasUtils.setupTextPaint(paint);
    }

    public TextStyle(com.solvilix.lib.texas.renderer.RenderStyle textStyle) {
        // this() runs first, so the RenderStyle is applied over the base setup rather than
        // replaced by it.
        this();
        applyStyle(textStyle);
    }

    /**
     * Returns the internal paint itself, so changes made through it also show up in later copyInto
     * results.
     */
    public TextPaint getPaint() {
        return paint;
    }

    public TextPaint copyInto(@NonNull TextPaint dest) {
        // TextPaint.set copies all paint attributes into dest; returning dest lets callers pass
        // the result on directly.
        dest.set(paint);
        return dest;
    }

    public void applyStyle(com.solvilix.lib.texas.renderer.RenderStyle textStyle) {
        paint.setColor(textStyle.getTextColor());
        Typeface typeface = textStyle.getTypeface();
        if (typeface != null) {
            paint.setTypeface(typeface);
        }
        // Colour and size are always overwritten, while a null typeface keeps the one already set.
        paint.setTextSize(textStyle.getTextSize());
    }

}
