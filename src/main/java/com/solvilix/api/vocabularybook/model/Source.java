package com.solvilix.api.vocabularybook.model;

import androidx.annotation.Keep;

/**
 * One place a word was met: the sentence, the content it is from (businessId 1 a book, 2 a news
 * article), when, and where to open it.
 */
@Keep
public class Source {

    public String sourceContent;

    public String sourceName;

    public int businessId;

    public String updatedAt;

    public Objective objective;

    /**
     * The codes that open the source: its book (for books), article and paragraph.
     */
    @Keep
    public static class Objective {

        private String bookCode;

        private String articleCode;

        private String paragraphCode;

        public String getBookCode() {
            return bookCode;
        }

        public String getArticleCode() {
            return articleCode;
        }

        public String getParagraphCode() {
            return paragraphCode;
        }
    }
}
