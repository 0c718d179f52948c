package com.solvilix.biz.reading.model.biz;

import java.util.List;

/**
 * A book as the reading screens show it: ids, names, cover and authors.
 */
public class Book {
    public String bookId;
    public String nameEn;
    public String nameCn;
    public List<String> coverUrls;
    public List<Author> authors;
}
