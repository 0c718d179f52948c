// Stand-in for androidx.media3 (media3-datasource), which the registry does not serve here.
package androidx.media3.datasource.cache;

import android.net.Uri;

import androidx.media3.datasource.DataSink;
import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DataSpec;

import java.io.IOException;

/**
 * Reads through a Cache. The stand-in's Cache holds no spans, so every read goes to the upstream
 * source.
 */
public final class CacheDataSource implements DataSource {
    private final Cache cache;
    private final DataSource upstream;

    CacheDataSource(Cache cache, DataSource upstream) {
        this.cache = cache;
        this.upstream = upstream;
    }

    @Override
    public long open(DataSpec dataSpec) throws IOException {
        return upstream.open(dataSpec);
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        return upstream.read(buffer, offset, length);
    }

    @Override
    public Uri getUri() {
        return upstream.getUri();
    }

    @Override
    public void close() throws IOException {
        upstream.close();
    }

    /** Makes sources on one cache and upstream. */
    public static final class Factory implements DataSource.Factory {
        private Cache cache;
        private DataSink.Factory cacheWriteDataSinkFactory;
        private DataSource.Factory upstreamDataSourceFactory;
        private int flags;

        public Cache getCache() {
            return cache;
        }

        public Factory setCache(Cache cache) {
            this.cache = cache;
            return this;
        }

        public Factory setCacheWriteDataSinkFactory(DataSink.Factory cacheWriteDataSinkFactory) {
            this.cacheWriteDataSinkFactory = cacheWriteDataSinkFactory;
            return this;
        }

        public Factory setUpstreamDataSourceFactory(DataSource.Factory upstreamDataSourceFactory) {
            this.upstreamDataSourceFactory = upstreamDataSourceFactory;
            return this;
        }

        public Factory setFlags(int flags) {
            this.flags = flags;
            return this;
        }

        @Override
        public CacheDataSource createDataSource() {
            // The cache, flags and sink factory are ignored here, so every read goes upstream and
            // nothing is cached. Media3's CacheDataSource serves cached spans and writes what it
            // reads into the cache.
            return new CacheDataSource(cache, upstreamDataSourceFactory.createDataSource());
        }
    }
}
