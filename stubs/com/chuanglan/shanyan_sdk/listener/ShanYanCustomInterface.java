package com.chuanglan.shanyan_sdk.listener;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the ShanYan (Chuanglan) one-click login SDK (not served by the registry): a click on
 * one of the app's views on the login page.
 */
public interface ShanYanCustomInterface {
    void onClick(Context context, View view);
}
