package app.reading.view;

/**
 * A stretch of one sentence's text: its paragraph and sentence, the sentence text, and the
 * [start, end) offsets in it.
 */
public class SelectionRange {
    public final String paragraphId;
    public final String sentenceId;
    public final CharSequence text;
    public final int start;
    public final int end;

    public SelectionRange(String paragraphId, String sentenceId, CharSequence text, int start, int end) {
        this.paragraphId = paragraphId;
        this.sentenceId = sentenceId;
        this.text = text;
        this.start = start;
        this.end = end;
    }
}
