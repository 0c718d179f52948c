package com.solvilix.biz.reading.model.api;

import androidx.annotation.Keep;

/**
 * The body that adds a word to the user's notebook, with the place in the text it was found at.
 */
@Keep
public class PostWordReq {

    public String vocabId;

    public int businessId;

    public String content;

    public String articleId;

    public String paragraphId;

    public String sentenceId;

    public String sentence;

    public String source;

    /**
     * A word found outside any text.
     */
    public PostWordReq(String vocabId, int businessId, CharSequence content) {
        this.vocabId = vocabId;
        this.businessId = businessId;
        this.content = text(content);
    }

    public PostWordReq(String vocabId, int businessId, CharSequence content, String articleId,
                       String paragraphId, String sentenceId, CharSequence sentence, String source) {
        this(vocabId, businessId, content);
        this.articleId = articleId;
        this.paragraphId = paragraphId;
        this.sentenceId = sentenceId;
        this.sentence = text(sentence);
        this.source = source;
    }

    private static String text(CharSequence value) {
        return value == null ? null : value.toString();
    }
}
