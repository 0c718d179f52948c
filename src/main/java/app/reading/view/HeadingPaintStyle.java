/*
 * Runs the same paint pass as ConfigPaintStyle but with its own typefaces. After MarkedTextStyle
 * colours the span, a sentence span gets a bold face in BOLD_ITALIC mode or the sans-serif-medium
 * face in ITALIC mode, ignoring the config's typefaces. Title grades 1 to 4 are then scaled from
 * the config's title size.
 */
package app.reading.view;

import android.graphics.Typeface;
import android.text.TextPaint;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import reading.SentenceSpan;

public class HeadingPaintStyle extends MarkedTextStyle {
    /**
     * Both faces are built once per instance and reused on every apply call.
     */
    private final Typeface boldTypeface = Typeface.create("", Typeface.BOLD);
    private final Typeface mediumTypeface = Typeface.create("sans-serif-medium", Typeface.NORMAL);

    public HeadingPaintStyle(ReadingConfig config) {
        this(config, Typeface.BOLD);
    }

    public HeadingPaintStyle(ReadingConfig config, int mode) {
        super(config, mode);
    }

    @Override
    public void apply(@NonNull TextPaint paint, @Nullable Object span) {
        super.apply(paint, span);
        if(span instanceof SentenceSpan) {
            if(mode == Typeface.BOLD_ITALIC) {
                paint.setTypeface(boldTypeface);
            } else if(mode == Typeface.ITALIC) {
                paint.setTypeface(mediumTypeface);
            }
        }
        if(span instanceof TitleSentence) {
            TitleSentence titleSpan = (TitleSentence) span;
            float titleSize = config.getTitleSize();
            // The default title size 20 gives 28, 26, 24 and 22; other grades keep the current
            // paint size.
            switch (titleSpan.grade) {
                case 1: paint.setTextSize(titleSize * 1.4f);
                    break;
                case 2: paint.setTextSize(titleSize * 1.3f);
                    break;
                case 3: paint.setTextSize(titleSize * 1.2f);
                    break;
                case 4: paint.setTextSize(titleSize * 1.1f);
                    break;
                default:
                    break;
            }
        }
    }
}
