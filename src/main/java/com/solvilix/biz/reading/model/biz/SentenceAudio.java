package com.solvilix.biz.reading.model.biz;

import java.util.ArrayList;
import java.util.List;

/**
 * One sentence's recording of an article: the sentence, its paragraph, the recording's name and
 * the addresses it is served from (empty when it has none).
 */
public class SentenceAudio {
    public String sentenceId;
    public String paragraphId;
    public String audioName;
    public List<String> audioUrls = new ArrayList<>();
}
