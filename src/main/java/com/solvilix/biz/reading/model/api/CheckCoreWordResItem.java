package com.solvilix.biz.reading.model.api;

import androidx.annotation.Keep;

import java.util.List;

/**
 * A word's core-word level: its tag, level name and the senses with real example sentences.
 */
@Keep
public class CheckCoreWordResItem {

    private String vocabId;

    private String tag;

    private String levelName;

    private List<ExtSense> extSenses;

    public String getVocabId() {
        return vocabId;
    }

    public String getTag() {
        return tag;
    }

    public String getLevelName() {
        return levelName;
    }

    public List<ExtSense> getExtSenses() {
        return extSenses;
    }
}
