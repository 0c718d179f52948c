package com.solvilix.tools.media.network;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;

import androidx.annotation.Nullable;
import androidx.media3.common.Player;
import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DataSpec;
import androidx.media3.datasource.cache.Cache;
import androidx.media3.datasource.okhttp.OkHttpDataSource;

import com.solvilix.tools.media.log.MediaLog;

import java.io.IOException;

import okhttp3.OkHttpClient;

/**
 * A media data source with two channels: it reads through the primary source (the cache or the
 * default network source), and when that fails to open, it reads the same URI once more over a
 * direct OkHttp channel, past the cache.
 */
public class DualChannelDataSource implements DataSource {
    private final DataSource primary;
    private final OkHttpClient httpClient;
    @Nullable
    private final Cache cache;
    private DataSource current;
    private Player player;

    public DualChannelDataSource(Context context, Handler handler, DataSource primary, OkHttpClient httpClient,
                                 @Nullable Cache cache) {
        this.primary = primary;
        this.httpClient = httpClient;
        this.cache = cache;
    }

    /** The player that this source feeds; named in the log when the second channel takes over. */
    public void setPlayer(Player player) {
        this.player = player;
    }

    @Override
    public long open(DataSpec dataSpec) throws IOException {
        current = primary;
        try {
            return primary.open(dataSpec);
        } catch (IOException e) {
            MediaLog.warn("primary channel failed" + (cache != null ? " (through the cache)" : "")
                    + " for " + dataSpec.uri + ", player " + player + ": " + e.getMessage()
                    + "; trying the direct channel");
            primary.close();
            current = new OkHttpDataSource.Factory(httpClient).createDataSource();
            return current.open(dataSpec);
        }
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        return current.read(buffer, offset, length);
    }

    @Override
    public Uri getUri() {
        return current != null ? current.getUri() : null;
    }

    @Override
    public void close() throws IOException {
        if (current != null) {
            current.close();
            current = null;
        }
    }
}
