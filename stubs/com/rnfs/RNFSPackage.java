package com.rnfs;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the npm package react-native-fs (its Android code is not served by a Maven registry): its
 * native modules serve the JS bundle, which does not run here, so it hands the host none.
 */
public class RNFSPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
