package com.chuanglan.shanyan_sdk.listener;

/**
 * Stand-in for the ShanYan (Chuanglan) one-click login SDK (not served by the registry): the
 * answer to OneKeyLoginManager.init; code 1022 means ready.
 */
public interface InitListener {
    void getInitStatus(int code, String result);
}
