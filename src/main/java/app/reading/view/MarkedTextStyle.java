/*
 * Sets the base paint for reading spans: a sentence span whose [start, end) covers one of the
 * config's stored ranges for its sentence id is drawn in the underline colour. Within sentence
 * spans, a selected TitleSentence switches to the hint colour at header-height size. Subclasses
 * call apply first, then change typeface and size.
 */
package app.reading.view;

import android.text.TextPaint;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.emoticon.TextStyle;
import reading.SentenceSpan;

public class MarkedTextStyle extends TextStyle {

    protected ReadingConfig config;
    protected int mode;

    public MarkedTextStyle(ReadingConfig config, int mode) {
        this.config = config;
        this.mode = mode;
    }

    @Override
    public void apply(@NonNull TextPaint paint, @Nullable Object span) {
        if(span instanceof SentenceSpan) {
            SentenceSpan sentenceSpan = (SentenceSpan)span;
            if (this.config.containsRange(sentenceSpan.sentenceId, sentenceSpan.start, sentenceSpan.end)) {
                paint.setColor(config.getUnderlineColor());
            }
            // Checked after the range test so a selected title's hint colour replaces the
            // underline colour.
            if(span instanceof TitleSentence && ((TitleSentence) span).isSelected) {
                paint.setColor(this.config.getHintColor());
                paint.setTextSize(config.getHeaderHeight());
            }
        }
    }
}
