/*
 * Supplies a no-op tracing stub: create returns a fresh empty Trace, and the annotation and
 * interface declare nothing.
 */
package com.solvilix.lib.texas.trace;

public class TraceEvent {

    public static Trace create(String eventName) {
        return new TraceImpl();
    }

    private static class TraceImpl implements Trace {

        private TraceImpl() {
        }
    }

    public @interface TraceLevel {
    }

    public interface Trace {
    }
}
