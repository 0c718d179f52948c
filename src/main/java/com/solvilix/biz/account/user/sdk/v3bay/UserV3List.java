package com.solvilix.biz.account.user.sdk.v3bay;

import java.util.List;

/**
 * The accounts that a sign-in token gives access to.
 */
public class UserV3List {
    public List<UserDetail> objects;
}
