package com.solvilix.biz.reading.model.api;

import androidx.annotation.Keep;

/**
 * One token of a long sentence's analysis: a word or a punctuation mark, whether it belongs to the
 * sentence's stem, and the note that starts at it (an index of the long-sentence view's note
 * labels; 0 continues the note before).
 */
@Keep
public class Token {

    public String text;

    public boolean punctuation;

    public boolean stem;

    public int noteIndex;
}
