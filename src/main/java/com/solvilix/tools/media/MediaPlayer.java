package com.solvilix.tools.media;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.PlaybackParams;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.media.AudioRequest;
import app.media.PlaybackListener;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Plays one recording at a time: fetched once into its cache file, then played from that file by
 * the platform player. A new play stops the one before; the listener hears each start, stop,
 * completion and failure.
 */
public class MediaPlayer {
    private static final ExecutorService FETCHER = Executors.newSingleThreadExecutor();
    private static final OkHttpClient HTTP = new OkHttpClient();

    private final int usage;
    private final boolean looping;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private android.media.MediaPlayer player;
    private AudioRequest current;
    private PlaybackListener listener;
    private AudioRequest media;
    private long startAt;
    private float speed = 1f;

    private MediaPlayer(int usage, boolean looping) {
        this.usage = usage;
        this.looping = looping;
    }

    /** A player of media usage that plays each recording once. */
    public MediaPlayer(Context context) {
        this(AudioAttributes.USAGE_MEDIA, false);
    }

    /** The recording that start(long) plays. */
    public void setMedia(AudioRequest media) {
        this.media = media;
    }

    /** Plays the recording set by setMedia from this position in milliseconds. */
    public void start(long positionMs) {
        if (player != null && current == media) {
            player.seekTo((int) positionMs);
            player.start();
            return;
        }
        startAt = positionMs;
        play(media);
    }

    /** Goes on with a paused recording. */
    public void resume() {
        if (player != null && !player.isPlaying()) {
            player.start();
        }
    }

    /** The playback speed, 1 for normal; kept for the recordings played later. */
    public void setSpeed(float speed) {
        this.speed = speed;
        if (player != null && player.isPlaying()) {
            player.setPlaybackParams(new PlaybackParams().setSpeed(speed));
        }
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public boolean isPaused() {
        return player != null && !player.isPlaying();
    }

    /** Nothing plays, is paused or is being fetched. */
    public boolean isStopped() {
        return current == null;
    }

    /** A recording is being fetched and starts when it arrives. */
    public boolean isReady() {
        return current != null && player == null;
    }

    /** The position in the playing or paused recording in milliseconds, 0 when none. */
    public long getPosition() {
        return player != null ? player.getCurrentPosition() : 0;
    }

    /** The length of the playing or paused recording in milliseconds, 0 when none. */
    public long getDuration() {
        return player != null ? player.getDuration() : 0;
    }

    public void setListener(PlaybackListener listener) {
        this.listener = listener;
    }

    /** Stops what plays and plays this recording, fetching it first when it is not cached. */
    public void play(final AudioRequest request) {
        stop();
        current = request;
        final File file = request.getCacheFile();
        if (file.exists()) {
            start(request, file);
            return;
        }
        FETCHER.execute(() -> {
            IOException failure = new IOException("no address to fetch the recording from");
            for (String url : request.getUrls()) {
                try {
                    fetch(url, file);
                    mainHandler.post(() -> {
                        if (current == request) {
                            start(request, file);
                        }
                    });
                    return;
                } catch (IOException e) {
                    failure = e;
                }
            }
            final IOException error = failure;
            mainHandler.post(() -> {
                if (current == request) {
                    current = null;
                    if (listener != null) {
                        listener.onError(error);
                    }
                }
            });
        });
    }

    /** Plays this recording and tells this listener how it goes. */
    public void play(AudioRequest request, PlaybackListener listener) {
        setListener(listener);
        play(request);
    }

    public void pause() {
        if (player != null && player.isPlaying()) {
            player.pause();
        }
    }

    public void release() {
        stop();
        listener = null;
    }

    private void start(AudioRequest request, File file) {
        android.media.MediaPlayer mp = new android.media.MediaPlayer();
        player = mp;
        try {
            mp.setAudioAttributes(new AudioAttributes.Builder().setUsage(usage).build());
            mp.setLooping(looping);
            mp.setDataSource(file.getAbsolutePath());
            mp.setOnCompletionListener(done -> {
                if (player == done && !looping) {
                    releasePlayer();
                    current = null;
                    if (listener != null) {
                        listener.onComplete(request);
                    }
                }
            });
            mp.prepare();
            if (startAt > 0) {
                mp.seekTo((int) startAt);
                startAt = 0;
            }
            if (speed != 1f) {
                mp.setPlaybackParams(new PlaybackParams().setSpeed(speed));
            }
            mp.start();
            if (listener != null) {
                listener.onStart(request);
            }
        } catch (IOException | RuntimeException e) {
            releasePlayer();
            current = null;
            if (listener != null) {
                listener.onError(e);
            }
        }
    }

    private void stop() {
        AudioRequest stopped = current;
        current = null;
        if (player != null) {
            releasePlayer();
            if (stopped != null && listener != null) {
                listener.onStop(stopped);
            }
        }
    }

    private void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    private static void fetch(String url, File file) throws IOException {
        try (Response response = HTTP.newCall(new Request.Builder().url(url).build()).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                throw new com.solvilix.tools.media.exception.HttpException("fetching " + url + " failed: " + response.code(), response.code());
            }
            File parent = file.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            File part = new File(file.getPath() + ".part");
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
            if (!part.renameTo(file)) {
                throw new IOException("cannot keep " + file);
            }
        }
    }

    public static class Builder {
        private int usage = AudioAttributes.USAGE_MEDIA;
        private boolean looping;

        public Builder(Context context) {
        }

        /** The AudioAttributes usage the recordings play under. */
        public Builder setUsage(int usage) {
            this.usage = usage;
            return this;
        }

        public Builder setLooping(boolean looping) {
            this.looping = looping;
            return this;
        }

        public MediaPlayer build() {
            return new MediaPlayer(usage, looping);
        }
    }
}
