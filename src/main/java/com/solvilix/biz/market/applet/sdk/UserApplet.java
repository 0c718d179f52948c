package com.solvilix.biz.market.applet.sdk;

/**
 * One add-on (applet) of the user, with its status such as UNUSED, IN_TRIAL or IN_USE.
 */
public class UserApplet {
    public String codeName;
    public String status;
}
