package com.solvilix.biz.reading.model.api;

import androidx.annotation.Keep;

/**
 * The author of a note as the note lists it.
 */
@Keep
public class UserInfo {

    public String avatar;

    public String nickname;

    public boolean isBigmember;
}
