/*
 * Builds media data sources that read through an optional cache over an OkHttp-backed upstream,
 * and wraps each one in a DualChannelDataSource. The constructor fixes the HTTP client and factory
 * chain. setCache attaches a cache with its write sink, and releaseCache detaches the cache and
 * releases it on a shared background thread. createDataSource picks the cached or direct upstream
 * depending on whether a cache is currently set. The cache-touching methods are synchronized on
 * the instance, so creating a source and swapping the cache cannot interleave.
 */
package media;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.media3.common.Player;
import androidx.media3.common.util.UnstableApi;
import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DefaultDataSource;
import androidx.media3.datasource.TransferListener;
import androidx.media3.datasource.cache.Cache;
import androidx.media3.datasource.cache.CacheDataSink;
import androidx.media3.datasource.cache.CacheDataSource;
import androidx.media3.datasource.okhttp.OkHttpDataSource;

import com.solvilix.base.http.cellular.NetworkOptimizationHelper;
import com.solvilix.tools.media.network.DualChannelDataSource;
import com.solvilix.tools.media.upstream.LenientExpiredTrustManager;

import java.util.concurrent.TimeUnit;

import com.solvilix.tools.media.log.MediaLog;

import network.HttpClientProvider;

import okhttp3.OkHttpClient;

@RequiresApi
@UnstableApi
public class CachedDataSourceFactory implements DataSource.Factory {
    private final Context context;
    private final OkHttpClient httpClient;
    private final Handler handler;
    private final OkHttpDataSource.Factory okHttpFactory;
    private final DefaultDataSource.Factory defaultFactory;
    private final CacheDataSource.Factory cacheFactory;
    /**
     * Only the most recently created source is kept, so setPlayer reaches that one alone.
     */
    private DualChannelDataSource dualChannelSource;
    private Player player;

    @Nullable
    private volatile TransferListener listener;
    /**
     * Shared by every instance of the factory, and created lazily under the class lock in
     * obtainReleaseHandler.
     */
    private static volatile Handler releaseHandler;
    private static volatile HandlerThread releaseThread;

    public CachedDataSourceFactory(
            Context context,
            Handler handler,
            boolean supportLenientExpiredCertificates) {
        // The application context is kept rather than the caller's context, so the factory does
        // not pin a shorter-lived component.
        this.context = context.getApplicationContext();
        this.handler = handler;

        // Connect and read timeouts are 5 seconds when the cellular assist helper reports it is
        // enabled, otherwise 10. The write timeout stays at 30 seconds either way.
        int timeout = NetworkOptimizationHelper.isCellularAssistEnabled() ? 5 : 10;
        OkHttpClient.Builder builder = HttpClientProvider.INSTANCE.getClient(this.context).newBuilder()
                .connectTimeout(timeout, TimeUnit.SECONDS)
                .readTimeout(timeout, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS);
        // If building the lenient socket factory throws, the error is logged and the client keeps
        // the provider's default TLS setup.
        if (supportLenientExpiredCertificates) {
            try {
                LenientExpiredTrustManager trustManager = new LenientExpiredTrustManager();
                builder.sslSocketFactory(LenientExpiredTrustManager.createSslSocketFactory(trustManager), trustManager);
            } catch (Exception e) {
                Log.e("DCDSF", "error when create https fallback", e);
            }
        }
        httpClient = builder.build();
        okHttpFactory = new OkHttpDataSource.Factory(httpClient);
        defaultFactory = new DefaultDataSource.Factory(this.context, okHttpFactory);

        // Starts with no cache and no write sink; setCache installs both later.
        cacheFactory = new CacheDataSource.Factory()
                .setUpstreamDataSourceFactory(defaultFactory)
                .setCacheWriteDataSinkFactory(null)  // cache sink
                .setFlags(2);
    }

    /**
     * 获取静态的 release Handler，懒加载，确保只创建一个
     */
    private static synchronized Handler obtainReleaseHandler() {
        // The thread and handler are created once and reused for every later release, across all
        // factory instances.
        if (releaseHandler != null) {
            return releaseHandler;
        }

        if (releaseThread == null) {
            releaseThread = new HandlerThread("ReleaseCacheWorkerThread");
            releaseThread.start();
        }
        releaseHandler = new ReleaseCacheHandler(releaseThread.getLooper());
        return releaseHandler;
    }

    /**
     * Uses the cache-backed source only while a cache is set. existingCache is also passed on, and
     * is null when there is none.
     */
    @Override
    public synchronized DataSource createDataSource() {
        // if we have a cache, use it
        Cache existingCache = cacheFactory.getCache();
        // Create the primary data source
        DataSource primaryDataSourceFactory;
        if (existingCache != null) {
            MediaLog.debug("Creating DualChannelDataSource with cache.");
            primaryDataSourceFactory = cacheFactory.createDataSource();
        } else {
            MediaLog.debug("Creating DualChannelDataSource without cache.");
            primaryDataSourceFactory = defaultFactory.createDataSource();
        }
        dualChannelSource = new DualChannelDataSource(context, handler, primaryDataSourceFactory, httpClient, existingCache);
        dualChannelSource.setPlayer(player);
        return dualChannelSource;
    }

    public synchronized void releaseCache() {
        // reset cache
        Cache existingCache = cacheFactory.getCache();
        if (existingCache == null) return;
        // Detaching the cache first means sources created after this call go straight upstream,
        // while the old cache is released off the calling thread.
        cacheFactory.setCache(null);
        // hand the cache to the release handler
        Handler releaseHandler = obtainReleaseHandler();
        // The cache travels in msg.obj, and ReleaseCacheHandler checks its type before releasing
        // it.
        Message msg = Message.obtain(releaseHandler);
        msg.obj = existingCache;
        releaseHandler.sendMessage(msg);
    }

    public synchronized void setCache(Cache existingCache) {
        cacheFactory.setCache(existingCache);
        // Cached data is written in 5 * 1024 * 1024 = 5,242,880-byte fragments. A null cache
        // removes the sink, so nothing is written.
        if (existingCache != null) {
            CacheDataSink.Factory sinkFactory = new CacheDataSink.Factory().setCache(existingCache).setFragmentSize(5 * 1024 * 1024);
            cacheFactory.setCacheWriteDataSinkFactory(sinkFactory);
        } else {
            cacheFactory.setCacheWriteDataSinkFactory(null);
        }
    }

    public void setPlayer(Player p) {
        this.player = p;
        // Reads the field once into a local so the null check and the call use the same reference.
        DualChannelDataSource source = dualChannelSource;
        if (source != null) source.setPlayer(p);
    }

    public synchronized void setTransferListener(@Nullable TransferListener listener) {
        this.listener = listener;
        // Forwarded to both upstream factories, so sources created afterwards report their
        // transfers.
        okHttpFactory.setTransferListener(listener);
        defaultFactory.setTransferListener(listener);
    }

    private static class ReleaseCacheHandler extends Handler {
        public ReleaseCacheHandler(@NonNull Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            // A payload that is not a Cache is logged and ignored.
            if (!(msg.obj instanceof Cache)) {
                MediaLog.warn("current obj isn't cache");
                return;
            }
            Cache wastedCache = (Cache) msg.obj;
            try {
                MediaLog.info("release cache: " + wastedCache);
                // Anything thrown by release is logged, so the shared worker thread keeps handling
                // later messages.
                wastedCache.release();
            } catch (Throwable tr) {
                MediaLog.error(tr);
            }
        }
    }
}
