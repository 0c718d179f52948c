package com.chuanglan.shanyan_sdk.listener;

/**
 * Stand-in for the ShanYan (Chuanglan) one-click login SDK (not served by the registry): whether the
 * login page opened; code 1000 means it did.
 */
public interface OpenLoginAuthListener {
    void getOpenLoginAuthStatus(int code, String result);
}
