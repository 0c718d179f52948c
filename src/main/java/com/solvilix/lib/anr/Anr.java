package com.solvilix.lib.anr;

import java.io.File;
import java.util.List;
import java.util.Map;

import log.Logger;

/**
 * The ANR library's report: the Issue handed to the Listener once an ANR is confirmed, and the
 * trace files that go with it.
 */
public class Anr {

    /** Receives each confirmed ANR. */
    public interface Listener {
        void onAnr(Issue issue);
    }

    /** One confirmed ANR: its trace files, the blocked thread, the error and the runtime stats. */
    public static class Issue {
        public final List<String> files;
        public final Thread thread;
        public final Throwable error;
        public final Map<String, String> runtimeStats;

        public Issue(List<String> files, Thread thread, Throwable error, Map<String, String> runtimeStats) {
            this.files = files;
            this.thread = thread;
            this.error = error;
            this.runtimeStats = runtimeStats;
        }
    }

    /**
     * Writes the method trace of the main thread to getMethodTraceFile(); false when there is none
     * to write: MethodTrace records nothing in this build.
     */
    public static boolean writeMethodTraceLog() {
        return false;
    }

    /** Where writeMethodTraceLog writes: anr_method_trace.txt in the app's log folder. */
    public static String getMethodTraceFile() {
        File dir = Logger.getLogDir();
        return new File(dir != null ? dir : new File(System.getProperty("java.io.tmpdir")), "anr_method_trace.txt").getPath();
    }

    /** The system's ANR traces file, where the system dumps the threads of a process in ANR. */
    public static String getSystemTraceFile() {
        return "/data/anr/traces.txt";
    }
}
