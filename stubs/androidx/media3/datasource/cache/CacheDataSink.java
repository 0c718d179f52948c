// Stand-in for androidx.media3 (media3-datasource), which the registry does not serve here.
package androidx.media3.datasource.cache;

import androidx.media3.datasource.DataSink;

/**
 * Writes what a CacheDataSource reads into a Cache, in fragments of at most fragmentSize bytes.
 */
public final class CacheDataSink implements DataSink {
    private final Cache cache;
    private final long fragmentSize;

    CacheDataSink(Cache cache, long fragmentSize) {
        this.cache = cache;
        this.fragmentSize = fragmentSize;
    }

    /** Makes sinks into one cache. */
    public static final class Factory implements DataSink.Factory {
        private Cache cache;
        private long fragmentSize = 5L * 1024 * 1024;

        public Factory setCache(Cache cache) {
            this.cache = cache;
            return this;
        }

        public Factory setFragmentSize(long fragmentSize) {
            this.fragmentSize = fragmentSize;
            return this;
        }

        @Override
        public DataSink createDataSink() {
            return new CacheDataSink(cache, fragmentSize);
        }
    }
}
