/*
 * Declares an empty final class with no fields or methods.
 */
package com.solvilix.biz.reading.book.article;

public final class ArticleStubThree {
}
