package com.solvilix.biz.reading.model.api;

import androidx.annotation.Keep;

/**
 * The user's side of a book's catalog: the user's book record.
 */
@Keep
public class UserCatalogDetailRes {

    public UserBookInfo userBook;
}
