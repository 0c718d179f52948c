/*
 * Read-only holder of one example sentence. Its fields are private, with getters and no setters or
 * constructor, so a field that was never filled reads as null.
 */
package com.solvilix.biz.reading.model.api;

import androidx.annotation.Keep;

/**
 * A real example sentence of a sense: English, Chinese, its source and UK/US recordings.
 */
@Keep
public class ExtExample {

    private String id;

    private String contentEn;

    private String contentCn;

    private String sourceName;

    /**
     * The UK and US recordings are separate URLs, and each getter returns its own field.
     */
    private String audioUkUrl;

    private String audioUsUrl;

    public String getId() {
        return id;
    }

    public String getContentEn() {
        return contentEn;
    }

    public String getContentCn() {
        return contentCn;
    }

    public String getSourceName() {
        return sourceName;
    }

    public String getAudioUkUrl() {
        return audioUkUrl;
    }

    public String getAudioUsUrl() {
        return audioUsUrl;
    }
}
