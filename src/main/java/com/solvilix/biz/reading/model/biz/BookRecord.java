package com.solvilix.biz.reading.model.biz;

/**
 * A book together with the reader's record of it.
 */
public class BookRecord {
    public Book book;
}
