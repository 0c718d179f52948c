package com.solvilix.biz.reading.model.api;

import androidx.annotation.Keep;

/**
 * One previewed new word: its text and vocabulary id.
 */
@Keep
public class PreviewNewsWordsItem {

    private String word;

    private String vocabId;

    public String getWord() {
        return word;
    }

    public String getVocabId() {
        return vocabId;
    }
}
