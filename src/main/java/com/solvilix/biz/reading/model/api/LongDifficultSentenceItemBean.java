package com.solvilix.biz.reading.model.api;

import androidx.annotation.Keep;

/**
 * A long, difficult sentence of an article, placed by paragraph and sentence id.
 */
@Keep
public class LongDifficultSentenceItemBean {

    private String paragraphId;

    private String sentenceId;

    public String getParagraphId() {
        return paragraphId;
    }

    public String getSentenceId() {
        return sentenceId;
    }
}
