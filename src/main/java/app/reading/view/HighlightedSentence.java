package app.reading.view;

import java.util.List;

/**
 * A range that also carries note text and highlight ranges. The list is stored as given.
 */
public class HighlightedSentence extends SelectionRange {
    public final String noteText;
    public final List<int[]> highlightRanges;

    public HighlightedSentence(String chapterId, String paragraphId, CharSequence text, int start, int end, String noteText, List<int[]> highlightRanges) {
        super(chapterId, paragraphId, text, start, end);
        this.noteText = noteText;
        this.highlightRanges = highlightRanges;
    }
}
