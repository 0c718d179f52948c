package com.solvilix.biz.reading.model.api;

import androidx.annotation.Keep;

import java.util.List;

/**
 * A long, difficult sentence of an article, placed by paragraph and sentence id, with its text and
 * its analysis (the tokens it splits into).
 */
@Keep
public class LongDifficultSentenceItemBean {

    private String paragraphId;

    private String sentenceId;

    private String content;

    private List<Token> tokens;

    public String getParagraphId() {
        return paragraphId;
    }

    public String getSentenceId() {
        return sentenceId;
    }

    public String getContent() {
        return content;
    }

    /** The analysis of the sentence; null when the server has none. */
    public List<Token> getTokens() {
        return tokens;
    }
}
