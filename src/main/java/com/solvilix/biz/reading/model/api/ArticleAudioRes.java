/*
 * Holds an article's sentence audio: each AudioItem ties a paragraph and sentence id to the
 * sentence text, an audio name and a list of URLs.
 */
package com.solvilix.biz.reading.model.api;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class ArticleAudioRes {

    public String articleId;

    public List<AudioItem> sentenceAudios;

    @Keep
    public static class AudioItem {

        public String paragraphId;

        public String sentenceId;

        public String content;

        public String audioName;

        public List<String> audioUrls;
    }
}
