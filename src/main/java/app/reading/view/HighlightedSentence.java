package app.reading.view;

import java.util.List;

import reading.SentenceSpan;

/**
 * A range that also carries note text and highlight ranges. The list is stored as given. As a
 * word of the reading body it is drawn as the sentence's other words are.
 */
public class HighlightedSentence extends SentenceSpan {
    public final String noteText;
    public final List<int[]> highlightRanges;

    public HighlightedSentence(String chapterId, String paragraphId, CharSequence text, int start, int end, String noteText, List<int[]> highlightRanges) {
        super(chapterId, paragraphId, text, start, end);
        this.noteText = noteText;
        this.highlightRanges = highlightRanges;
    }
}
