package com.solvilix.biz.reading.model.api;

import androidx.annotation.Keep;

import com.solvilix.biz.reading.model.biz.WordGroup;

import java.util.List;
import java.util.Map;

/**
 * The annotated words of one sentence: each word's key to its [start, end] ranges in the sentence.
 */
@Keep
public class WordGroupInfo {

    public String sentenceId;

    public Map<String, List<int[]>> indexAnnotation;

    public WordGroup toWordGroup() {
        WordGroup group = new WordGroup();
        group.sentenceId = sentenceId;
        group.indexAnnotation = indexAnnotation;
        return group;
    }
}
