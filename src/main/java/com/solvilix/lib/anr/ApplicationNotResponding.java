package com.solvilix.lib.anr;

/**
 * The error of an ANR report: its message, with the stack of the blocked thread as its own.
 */
public class ApplicationNotResponding extends Error {

    public ApplicationNotResponding(String message, Thread thread) {
        super(message);
        setStackTrace(thread.getStackTrace());
    }
}
