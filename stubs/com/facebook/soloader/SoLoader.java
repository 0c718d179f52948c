package com.facebook.soloader;

import android.content.Context;

/**
 * Stand-in for Facebook's SoLoader: the React Native stand-in has no native libraries, so there
 * is nothing to unpack or load.
 */
public class SoLoader {

    public static void init(Context context, boolean nativeExopackage) {
    }
}
