// Stand-in for androidx.media3 (media3-datasource), which the registry does not serve here.
package androidx.media3.datasource.cache;

/**
 * A cache of media data. The stand-in has no spans to read or write, only its release.
 */
public interface Cache {

    /** Releases the cache; it may not be used afterwards. */
    void release();
}
