package com.solvilix.biz.reading.model.api;

import androidx.annotation.Keep;

/**
 * Whether the user may read a book: permissionStatus 3 means not without buying it (or, when
 * freeForMembership, without a membership).
 */
@Keep
public class UserBookPermission {

    private String bookId;

    private int permissionStatus;

    private boolean freeForMembership;

    public String getBookId() {
        return bookId;
    }

    public int getPermissionStatus() {
        return permissionStatus;
    }

    public boolean getFreeForMembership() {
        return freeForMembership;
    }
}
