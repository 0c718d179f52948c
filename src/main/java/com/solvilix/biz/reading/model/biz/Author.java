package com.solvilix.biz.reading.model.biz;

/**
 * An author of a book.
 */
public class Author {
    public String nameCn;
}
