/*
 * Renders the bubble's text from an ordered list of pieces. Both public setters funnel into show,
 * which appends each piece's text and spans each emphasised stretch with bold and the emphasis
 * colour. Segment and Bubble are parallel families over the package-private Piece, so callers can
 * use either set of names while the rendering stays in one place. The constructor fixes
 * background, padding, colour and size, so layouts need not set them.
 */
package com.solvilix.biz.phoneme.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.solvilix.biz.phoneme.R;

import java.util.List;

/**
 * The teacher's speech bubble: one line of text whose emphasised pieces are bold and coloured.
 * It takes its pieces as Segments (Text, Highlight) or as Bubbles (Text, Emphasis).
 */
public class ChatBubbleView extends AppCompatTextView {

    /** A piece of the bubble's text, plain or emphasised. */
    abstract static class Piece {
        final String text;
        /**
         * Fixed by the concrete class: Text passes false, while Highlight and Emphasis pass true.
         */
        final boolean emphasised;

        Piece(String text, boolean emphasised) {
            this.text = text;
            this.emphasised = emphasised;
        }
    }

    /**
     * The constructor is package-private, so code outside this package can only use the nested
     * Text and Highlight classes, not add new Segment kinds.
     */
    public abstract static class Segment extends Piece {
        Segment(String text, boolean emphasised) {
            super(text, emphasised);
        }

        public static final class Text extends Segment {
            public Text(String text) {
                super(text, false);
            }
        }

        public static final class Highlight extends Segment {
            public Highlight(String text) {
                super(text, true);
            }
        }
    }

    public abstract static class Bubble extends Piece {
        Bubble(String text, boolean emphasised) {
            super(text, emphasised);
        }

        public static final class Text extends Bubble {
            public Text(String text) {
                super(text, false);
            }
        }

        public static final class Emphasis extends Bubble {
            public Emphasis(String text) {
                super(text, true);
            }
        }
    }

    public ChatBubbleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundResource(R.drawable.phoneme_bg_chat_bubble);
        // Converts 12 dp to pixels for the screen's density; for example, a density of 2.0 gives
        // 24 px. The int cast truncates any fraction.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                getResources().getDisplayMetrics());
        setPadding(padding, padding, padding, padding);
        setTextColor(ContextCompat.getColor(context, R.color.phoneme_color_text));
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
    }

    public void setSegments(List<? extends Segment> segments) {
        show(segments);
    }

    public void setBubbles(List<? extends Bubble> bubbles) {
        show(bubbles);
    }

    private void show(List<? extends Piece> pieces) {
        // The colour is read on each call, so it follows the current context's resources.
        int emphasisColor = ContextCompat.getColor(getContext(), R.color.phoneme_color_emphasis);
        SpannableStringBuilder text = new SpannableStringBuilder();
        for (Piece piece : pieces) {
            // start marks where this piece begins, so each span covers exactly this piece. For
            // example, pieces "Say " then "th" give the bold span from 4 to 6.
            int start = text.length();
            text.append(piece.text);
            if (piece.emphasised) {
                // With EXCLUSIVE_EXCLUSIVE, text appended after this piece does not join its span,
                // so the next plain piece stays unstyled.
                text.setSpan(new StyleSpan(Typeface.BOLD), start, text.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                text.setSpan(new ForegroundColorSpan(emphasisColor), start, text.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        // setText replaces the whole text on each call, so an empty list leaves an empty bubble.
        setText(text);
    }
}
