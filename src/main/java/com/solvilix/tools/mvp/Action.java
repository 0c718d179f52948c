package com.solvilix.tools.mvp;

/**
 * One call from a presenter into whoever offers it: takes an input, gives an output.
 */
public interface Action<I, O> {

    O call(I input);
}
