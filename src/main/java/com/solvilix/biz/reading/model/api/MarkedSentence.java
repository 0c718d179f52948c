/*
 * Represents one marked sentence span: start and end positions, covered sentence ids, a record
 * date, an underline id, a sticker and a two-element content range. The two contains overloads
 * answer different questions. One checks a selection inside a single sentence against the start
 * and end positions. The other checks whether another mark's contentRange lies within this one's.
 * isStart and isEnd test whether a selection lines up exactly with an edge of the span. equals and
 * hashCode cover every data field except decorId, so a re-created copy equals the original despite
 * its new decorId.
 */
package com.solvilix.biz.reading.model.api;

import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.Size;

import com.solvilix.biz.reading.book.article.ArticleSequence;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import app.reading.view.SelectionRange;

@Keep
public class MarkedSentence {

    public String id;

    public String articleId;

    public String sourceContent;

    public MarkSentencePos start;

    public MarkSentencePos end;

    public String recordDate;

    public List<String> sentenceIds;

    public String underlineId;

    public Sticker sticker;

    /**
     * This field holds a start and an end offset, and contains(MarkedSentence) reads it only when
     * it has exactly two entries.
     */
    @Size
    public int[] contentRange;

    // 每个实例唯一的编号，不参与序列化
    public final transient int decorId = ArticleSequence.sequenceCounter.incrementAndGet();

    /**
     * The rules match HotMarkedSentence.contains, with first-sentence, last-sentence and
     * middle-sentence cases, and end.position -1 means the span runs to the sentence end.
     */
    public boolean contains(@NonNull SelectionRange selection) {
        if (!sentenceIds.contains(selection.sentenceId)) {
            return false;
        }
        if (TextUtils.equals(start.sentenceId, selection.sentenceId) && TextUtils.equals(end.sentenceId, selection.sentenceId)) {
            return selection.start >= start.position
                    && (selection.end <= end.position || end.position == -1 && selection.end <= selection.text.length());
        }
        if (TextUtils.equals(start.sentenceId, selection.sentenceId)) {
            return selection.start >= start.position;
        } else if (TextUtils.equals(end.sentenceId, selection.sentenceId)) {
            return selection.end <= end.position
                    || (end.position == -1 && selection.end <= selection.text.length());
        } else {
            return true;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        MarkedSentence that = (MarkedSentence) o;
        // sentenceIds is compared element by element, so order matters, and the list must be
        // non-null on both sides.
        return Objects.equals(id, that.id) &&
                Objects.equals(articleId, that.articleId) &&
                Objects.equals(recordDate, that.recordDate) &&
                Objects.equals(start, that.start) &&
                Objects.equals(end, that.end) &&
                Objects.equals(sourceContent, that.sourceContent) &&
                Arrays.equals(sentenceIds.toArray(), that.sentenceIds.toArray()) &&
                Objects.equals(underlineId, that.underlineId) &&
                Objects.equals(sticker, that.sticker) &&
                Arrays.equals(contentRange, that.contentRange);
    }

    @Override
    public int hashCode() {
        // This hashes the same fields that equals compares, using Arrays.hashCode so that ranges
        // with equal contents give equal hashes.
        return Objects.hash(id, articleId, recordDate, start, end, sourceContent, sentenceIds, underlineId, sticker, Arrays.hashCode(contentRange));
    }

    public boolean isStart(String sentenceId, SelectionRange selection) {
        // True only when the selection begins exactly at start.position in the start sentence; a
        // selection starting later in that sentence is not a start.
        return TextUtils.equals(start.sentenceId, sentenceId) && selection.start == start.position;
    }

    public boolean isEnd(String sentenceId, SelectionRange selection) {
        // An end matches either the exact end offset or, when end.position is -1, a selection that
        // reaches the full length of its text. With text length 30 and end -1, selection.end 30 is
        // an end and 29 is not.
        return TextUtils.equals(end.sentenceId, sentenceId) &&
                (selection.end == end.position ||
                selection.text.length() == selection.end && end.position == -1);
    }

    public boolean contains(@Nullable MarkedSentence other) {
        // A null or non-two-element range on either side gives false.
        if (other == null || other.contentRange == null || contentRange == null || contentRange.length != 2 || other.contentRange.length != 2) {
            return false;
        }
        // This is inclusive containment on [from, to], so [10, 50] contains [10, 20] but not [5,
        // 20].
        return contentRange[0] <= other.contentRange[0] && contentRange[1] >= other.contentRange[1];
    }
}
