package com.chuanglan.shanyan_sdk.listener;

/**
 * Stand-in for the ShanYan (Chuanglan) one-click login SDK (not served by the registry): the login
 * page's answer; code 1000 with {"token": ...} signs in, 1011 means the user closed the page.
 */
public interface OneKeyLoginListener {
    void getOneKeyLoginStatus(int code, String result);
}
