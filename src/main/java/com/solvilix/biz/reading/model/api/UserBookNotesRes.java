package com.solvilix.biz.reading.model.api;

import androidx.annotation.Keep;

/**
 * One page of the notes on a book paragraph, with the user's note permission.
 */
@Keep
public class UserBookNotesRes extends Page<UserBookNoteInfo> {

    public UgcPermission ugcPermission;
}
