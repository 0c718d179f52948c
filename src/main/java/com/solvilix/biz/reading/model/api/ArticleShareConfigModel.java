package com.solvilix.biz.reading.model.api;

import androidx.annotation.Keep;

/**
 * How an article's content is shared; for now the sentence-share card.
 */
@Keep
public class ArticleShareConfigModel {

    private SentenceShareConfigModel sentenceShareInfo;

    public SentenceShareConfigModel getSentenceShareInfo() {
        return sentenceShareInfo;
    }
}
