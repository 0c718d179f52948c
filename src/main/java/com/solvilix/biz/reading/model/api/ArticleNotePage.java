package com.solvilix.biz.reading.model.api;

import androidx.annotation.Keep;

/**
 * One page of the paragraph notes of a news article, with the user's note permission.
 */
@Keep
public class ArticleNotePage extends Page<ArticleNote> {

    public UgcPermission ugcPermission;
}
