package com.solvilix.tools.mvp;

/**
 * A route: an action that an activity (or a presenter) offers on the bridge, found there by its
 * type. A route that overrides nothing answers null.
 */
public interface BaseRoute<I, O> extends Action<I, O> {

    @Override
    default O call(I input) {
        return null;
    }
}
