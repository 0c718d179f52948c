package com.solvilix.biz.reading.model.api;

import androidx.annotation.Keep;

/**
 * The user's permission for one kind of user content (ugcType 0: paragraph notes): whether
 * reading and writing it is forbidden, whether writing is, and the message to show.
 */
@Keep
public class UgcPermission {

    public int ugcType;

    public boolean isRWForbidden;

    public boolean isWForbidden;

    public String msg;

    public boolean isNoteRWForbidden() {
        return isRWForbidden;
    }
}
