package com.solvilix.biz.reading.model.api;

import androidx.annotation.Keep;

import java.util.Objects;

/**
 * A place in the text: a sentence and an offset in it; position -1 means the sentence's end.
 */
@Keep
public class MarkSentencePos {

    public String sentenceId;

    public int position;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        MarkSentencePos that = (MarkSentencePos) o;
        return position == that.position && Objects.equals(sentenceId, that.sentenceId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(sentenceId, position);
    }
}
