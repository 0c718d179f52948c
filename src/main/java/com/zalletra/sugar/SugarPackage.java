/*
 * React Native asks each package for its native modules; this one gives a single new SugarModule
 * for each React context.
 */
package com.zalletra.sugar;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.Collections;
import java.util.List;

/** Hands the React Native host the Sugar device-id module. */
public class SugarPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Collections.<NativeModule>singletonList(new SugarModule(reactContext));
    }
}
