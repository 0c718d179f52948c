package com.solvilix.biz.reading.model.api;

import androidx.annotation.Keep;

import java.util.List;

/**
 * The body that marks a stretch of text: where it starts and ends, its sentences and its text.
 */
@Keep
public class MarkSentenceReq {

    public MarkSentencePos start;

    public MarkSentencePos end;

    public List<String> sentenceIds;

    public String sourceContent;
}
