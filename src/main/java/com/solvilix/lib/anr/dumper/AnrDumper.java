package com.solvilix.lib.anr.dumper;

/**
 * The ANR library's native dumper (its SIGQUIT hook). The native part is not built here, so it
 * answers as a process where the hook is not installed: no dumped error, no quit signal ignored.
 */
public class AnrDumper {

    /** The error that the native hook built from the dumped main-thread stack; null without it. */
    public static Throwable nativeGetAnrError(long timeout) {
        return null;
    }

    /** Whether the hook swallowed the process's own SIGQUIT (an ANR then needs confirming). */
    public static boolean nativeGetIgnoreMyQuitSig() {
        return false;
    }
}
