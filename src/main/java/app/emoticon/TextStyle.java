package app.emoticon;

import android.text.TextPaint;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Styles the paint of one text element from the span tag it carries, before it is measured and
 * drawn.
 */
public abstract class TextStyle {

    public abstract void apply(@NonNull TextPaint paint, @Nullable Object span);
}
