package com.solvilix.biz.reading.model.api;

import androidx.annotation.Keep;

/**
 * What the user may post: the forbidden flags, the permissions they lack and the message to show.
 */
@Keep
public class UserPermission {

    public boolean isCasForbidden;

    public boolean isForbidden;

    public boolean ugcPermission;

    public boolean casPermission;

    public boolean boundPhone;

    public String msg;
}
