package com.facebook.react;

/**
 * Stand-in for React Native (the AAR served, 0.20.1, predates this interface and its native
 * bridge cannot load on the JVM): an Application that hands out its React Native host.
 */
public interface ReactApplication {

    ReactNativeHost getReactNativeHost();
}
