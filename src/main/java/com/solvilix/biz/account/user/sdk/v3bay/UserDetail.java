package com.solvilix.biz.account.user.sdk.v3bay;

import java.util.List;

/**
 * The account server's detail of the signed-in user.
 */
public class UserDetail {
    public long id;
    public String username;
    public String nickname;
    public String avatar;
    public boolean isStaff;
    public List<UserSocial> socials;
}
