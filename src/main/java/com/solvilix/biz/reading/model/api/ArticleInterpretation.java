package com.solvilix.biz.reading.model.api;

import androidx.annotation.Keep;

/**
 * The spoken interpretation of an article: its id and audio URL.
 */
@Keep
public class ArticleInterpretation {

    private String id;

    private String audioUrl;

    public String getId() {
        return id;
    }

    public String getAudioUrl() {
        return audioUrl;
    }
}
