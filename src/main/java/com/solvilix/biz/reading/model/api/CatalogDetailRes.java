package com.solvilix.biz.reading.model.api;

import androidx.annotation.Keep;

import java.util.List;

/**
 * A book's static catalog: the book and its catalog entries in reading order.
 */
@Keep
public class CatalogDetailRes {

    public BookInfo book;

    public List<CatalogInfo> catalogs;

    @Keep
    public static class BookInfo {

        public String id;

        public String nameCn;

        public String nameEn;

        public List<String> coverUrls;

        public List<com.solvilix.biz.reading.model.biz.Author> authors;

        public boolean freeForMembership;
    }
}
