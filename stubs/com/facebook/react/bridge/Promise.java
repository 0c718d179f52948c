package com.facebook.react.bridge;

/** Stand-in for React Native: the JS promise that a module method settles. */
public interface Promise {

    void resolve(Object value);
}
