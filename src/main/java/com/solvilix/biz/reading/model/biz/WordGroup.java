package com.solvilix.biz.reading.model.biz;

import java.util.List;
import java.util.Map;

/**
 * The annotated words of one sentence as the renderer marks them: each word's key to its
 * [start, end] ranges in the sentence.
 */
public class WordGroup {

    public String sentenceId;

    public Map<String, List<int[]>> indexAnnotation;
}
