package com.solvilix.biz.app.sdk.home.user.api.model;

import androidx.annotation.Keep;

/**
 * The user's membership privilege: whether it is active and until when.
 */
@Keep
public class BigMemberUserPrivilege {
    public boolean isActive;
    public String expireAt;
}
