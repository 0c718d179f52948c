/*
 * Static article start and end hooks that take an ArticleSequence and do nothing.
 */
package com.solvilix.biz.reading.book.article;

/**
 * 空白的回调实现
 */
public final class ArticleNoopHandlers {

    public static void onArticleStart(ArticleSequence articleSequence) {

    }

    public static void onArticleEnd(ArticleSequence articleSequence) {

    }
}
