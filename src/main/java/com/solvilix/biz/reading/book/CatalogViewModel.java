/*
 * Holds a book catalog screen's state as plain public fields: the book, the selected position
 * (starting at -1), counts, a language flag and the list items.
 */
package com.solvilix.biz.reading.book;

import adapter.ListItem;

import com.solvilix.base.http.Model;
import com.solvilix.biz.reading.model.biz.BookRecord;

import java.util.List;

public class CatalogViewModel extends Model {

    public BookRecord bookRecord;
    public int currentPos = -1;
    public int total;
    public boolean allAvailable = false;

    public boolean isEnLanguage = true;

    public List<ListItem> catalogDataList;

}
