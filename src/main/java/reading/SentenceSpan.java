package reading;

import java.util.Objects;

import app.reading.view.SelectionRange;

/**
 * The span tag of a run of a sentence in the reading body. Two tags of the same run are equal, so
 * a selection outlives a rebuild of the document.
 */
public class SentenceSpan extends SelectionRange {

    public SentenceSpan(String paragraphId, String sentenceId, CharSequence text, int start, int end) {
        super(paragraphId, sentenceId, text, start, end);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        SentenceSpan that = (SentenceSpan) o;
        return start == that.start && end == that.end
                && Objects.equals(paragraphId, that.paragraphId)
                && Objects.equals(sentenceId, that.sentenceId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(paragraphId, sentenceId, start, end);
    }
}
