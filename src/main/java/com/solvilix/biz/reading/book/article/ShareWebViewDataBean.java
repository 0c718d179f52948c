package com.solvilix.biz.reading.book.article;

import android.graphics.Bitmap;

import androidx.annotation.Keep;

/**
 * What the hand-book page sends for a share: the steps to run (options), the channel and the link
 * texts; the screenshot taken by the "screenshot" step is kept here for the steps after it.
 */
@Keep
public class ShareWebViewDataBean {

    /** The steps in order: copy, pdf, shareImg, shareLink, screenshot, save, slice, upload. */
    public String[] options;
    /** 1 WeChat chat, 2 WeChat Moments, 3 Weibo. */
    public int channel;
    public String topic;
    public String title;
    public String description;
    public String link;
    /** Set by the screenshot step; not part of the page's JSON. */
    public transient Bitmap screenBitMap;

    /** The page's note-flag tap. */
    @Keep
    public static class WebNoteFlagBean {
        public String paragraphID;
    }

    /** The page's "finish reading": a finished article, or the seconds spent reading it. */
    @Keep
    public static class WebFinishArticleBean {
        public boolean wasFinished;
        public double usedTime;
    }

    /** A word the user selected in the page, with where it stands. */
    @Keep
    public static class WebSearchWordBean {
        public String sourceSummary;
        public String articleID;
        public String paragraphID;
        public String sentenceID;
        public String sentenceForWSD;
        public String sourceName;
        public String sourceContent;
    }
}
