package com.solvilix.biz.account.user.sdk.v3bay;

/**
 * The account that a login or a binding answers with.
 */
public class UserV3 {
    public long id;
    public String username;
    public String nickname;
}
