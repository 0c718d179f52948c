package com.solvilix.biz.account.user.sdk.v3bay;

/**
 * A third-party account bound to the user.
 */
public class UserSocial {
    public String providerName;
}
