package com.solvilix.lib.anr.mt;

/**
 * The method-trace hooks that the ANR tracer's build step puts at the entry and exit of methods,
 * each method with its own id. This build has no tracer recording them, so they do nothing.
 */
public class MethodTrace {

    public static void enter(int methodId) {
    }

    public static void exit(int methodId) {
    }
}
