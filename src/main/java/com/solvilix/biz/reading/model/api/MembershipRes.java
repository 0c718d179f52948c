package com.solvilix.biz.reading.model.api;

import androidx.annotation.Keep;

/**
 * The user's reading membership as the server reports it.
 */
@Keep
public class MembershipRes {

    public boolean isValid;
}
