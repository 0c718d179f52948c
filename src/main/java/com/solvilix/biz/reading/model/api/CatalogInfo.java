package com.solvilix.biz.reading.model.api;

import androidx.annotation.Keep;

/**
 * One entry of a book's catalog. form 0 is an article; targetArticleId names it.
 */
@Keep
public class CatalogInfo {

    public String id;

    public String titleCn;

    public String titleEn;

    public String targetArticleId;

    public int form;
}
