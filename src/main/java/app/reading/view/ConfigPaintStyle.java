/*
 * Paints sentence and title spans in two adjustments after MarkedTextStyle's colouring. In
 * BOLD_ITALIC or ITALIC mode a sentence span gets the config's bold typeface, or fake bold when
 * none is set. A title span of grade 1 to 4 gets a size scaled from the config's title size. The
 * one-argument constructor uses Typeface.BOLD, where only the base colouring and title sizing
 * apply.
 */
package app.reading.view;

import android.graphics.Typeface;
import android.text.TextPaint;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import reading.SentenceSpan;

public class ConfigPaintStyle extends MarkedTextStyle {

    public ConfigPaintStyle(ReadingConfig config) {
        this(config, Typeface.BOLD);
    }

    public ConfigPaintStyle(ReadingConfig config, int mode) {
        super(config, mode);
    }

    @Override
    public void apply(@NonNull TextPaint paint, @Nullable Object span) {
        // Runs first so the grade sizes below override the header-height size the base gives a
        // selected title.
        super.apply(paint, span);
        if(span instanceof SentenceSpan) {
            if(mode == Typeface.BOLD_ITALIC) {
                Typeface typeface = this.config.getBoldTypeface();
                if(typeface != null) {
                    paint.setTypeface(typeface);
                } else {
                    paint.setFakeBoldText(true);
                }
            } else if(mode == Typeface.ITALIC) {
                Typeface typeface = this.config.getBoldTypeface();
                if(typeface != null) {
                    paint.setTypeface(typeface);
                } else {
                    paint.setFakeBoldText(true);
                }
            }
        }
        if(span instanceof TitleSentence) {
            TitleSentence titleSpan = (TitleSentence) span;
            float titleSize = config.getTitleSize();
            // With the default title size 20 this gives 30, 26.6, 24.8 and 22.8 for grades 1 to 4;
            // any other grade keeps the paint's current size.
            switch (titleSpan.grade) {
                case 1: paint.setTextSize(titleSize * 1.5f);
                    break;
                case 2: paint.setTextSize(titleSize * 1.33f);
                    break;
                case 3: paint.setTextSize(titleSize * 1.24f);
                    break;
                case 4: paint.setTextSize(titleSize * 1.14f);
                    break;
                default:
                    break;
            }
        }
    }
}
