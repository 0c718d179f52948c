/*
 * Registers one native module with the React Native host: each createNativeModules call returns an
 * unmodifiable one-element list holding a new RNReactNativeTingyunappModule bound to the given
 * context.
 */
package com.calvevo.app;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.Collections;
import java.util.List;

/** Hands the React Native host the Tingyun APM module. */
public class RNReactNativeTingyunappPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Collections.<NativeModule>singletonList(new RNReactNativeTingyunappModule(reactContext));
    }
}
