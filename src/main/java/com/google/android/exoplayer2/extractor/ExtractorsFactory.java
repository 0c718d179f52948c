/*
 * Supplies arrays of Extractor instances, with a shared EMPTY factory whose lambda builds a new
 * zero-length array on each call.
 */
package com.google.android.exoplayer2.extractor;

import android.net.Uri;

import com.solvilix.lib.anr.mt.MethodTrace;

import java.util.List;
import java.util.Map;

public interface ExtractorsFactory {
    /**
     * EMPTY must stay declared before INITIALIZED, because static fields initialize in source
     * order and the trace entered in createEmpty has to be opened before it is exited.
     */
    public static final ExtractorsFactory EMPTY = createEmpty();

    // Closes the trace opened while EMPTY was being created.
    public static final boolean INITIALIZED = markInitialized();

    Extractor[] createExtractors();

    static boolean markInitialized() {
        MethodTrace.exit(98575);
        return true;
    }

    static ExtractorsFactory createEmpty() {
        MethodTrace.enter(98575);
        return () -> {
            MethodTrace.enter(98574);
            Extractor[] extractors = new Extractor[0];
            MethodTrace.exit(98574);
            return extractors;
        };
    }

    /**
     * Ignores both the uri and the map, and delegates to the no-argument createExtractors.
     */
    default Extractor[] createExtractors(Uri uri, Map<String, List<String>> map) {
        MethodTrace.enter(98573);
        Extractor[] createExtractors = createExtractors();
        MethodTrace.exit(98573);
        return createExtractors;
    }
}
