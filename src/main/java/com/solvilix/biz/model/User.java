package com.solvilix.biz.model;

/**
 * The signed-in user as the app keeps it.
 */
public class User {
    public long id;
    /** The id as text, as the reading server names users. */
    public String userIdStr;
    public String username;
    public String nickname;
    public String avatar;
    public boolean isStaff;
}
