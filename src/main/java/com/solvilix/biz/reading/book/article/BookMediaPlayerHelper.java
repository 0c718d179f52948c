/*
 * Routes playback commands to one of two players chosen by mode: an AudioPlayer for book sentence
 * lists and a MediaPlayer for single media requests. initPlayers decides which players exist, and
 * setMode decides which one the state queries, pause, resume and play calls reach. A missing
 * player turns those calls into no-ops and the queries into false. Speed and release are the
 * exceptions and apply to every player that exists.
 */
package com.solvilix.biz.reading.book.article;

import android.content.Context;

import com.solvilix.tools.media.MediaPlayer;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

import audio.AudioPlayer;
import audio.PlayCallback;
import audio.WordItem;
import app.media.AudioRequest;
import app.media.PlaybackListener;

/**
 * 书籍音频和媒体音频的播放器
 */
public class BookMediaPlayerHelper {

    private final Context context;

    private AudioPlayer audioPlayer;
    private MediaPlayer mediaPlayer;

    public BookMediaPlayerHelper(Context context) {
        this.context = context;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface Mode {
    }

    /** 当前的播放类型：1 为书籍音频，2 为媒体音频，默认为 1 */
    private
    @Mode
    int mode = 1;

    public
    @Mode
    int getMode() {
        return mode;
    }

    public float getSpeed() {
        // Reports only the AudioPlayer's speed, even in mode 2, and falls back to 1.0 when there
        // is no AudioPlayer.
        return audioPlayer != null ? audioPlayer.getSpeed() : 1.0f;
    }

    /**
     * Passing false for a kind leaves its field null, so initPlayers(true, false) makes every mode
     * 2 call do nothing.
     */
    public void initPlayers(boolean book, boolean media) {
        audioPlayer = book ? new AudioPlayer(context) : null;
        mediaPlayer = media ? new MediaPlayer(context) : null;
    }

    /**
     * A player that exists but does not match the current mode never counts, so after setMode(2) a
     * still-running AudioPlayer reports false.
     */
    public boolean isPlaying() {
        if (mode == 1 && audioPlayer != null && audioPlayer.isPlaying()) {
            return true;
        }
        if (mode == 2 && mediaPlayer != null && mediaPlayer.isPlaying()) {
            return true;
        }
        return false;
    }

    public boolean isPaused() {
        if (mode == 1 && audioPlayer != null && audioPlayer.isPaused()) {
            return true;
        }
        if (mode == 2 && mediaPlayer != null && mediaPlayer.isPaused()) {
            return true;
        }
        return false;
    }

    public boolean isStopped() {
        if (mode == 1 && audioPlayer != null && audioPlayer.isStopped()) {
            return true;
        }
        if (mode == 2 && mediaPlayer != null && mediaPlayer.isStopped()) {
            return true;
        }
        return false;
    }

    public boolean isReady() {
        if (mode == 1 && audioPlayer != null && audioPlayer.isReady()) {
            return true;
        }
        if (mode == 2 && mediaPlayer != null && mediaPlayer.isReady()) {
            return true;
        }
        return false;
    }

    public void pause() {
        if (mode == 1 && audioPlayer != null) {
            audioPlayer.pause();
            return;
        }
        if (mode == 2 && mediaPlayer != null) {
            mediaPlayer.pause();
            return;
        }
    }

    /**
     * Releases both players whatever the mode, and leaves both fields set.
     */
    public void release() {
        if (audioPlayer != null) {
            audioPlayer.release();
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
    }

    public void resume() {
        if (mode == 1 && audioPlayer != null) {
            audioPlayer.resume();
            return;
        }
        if (mode == 2 && mediaPlayer != null) {
            mediaPlayer.resume();
            return;
        }
    }

    /**
     * Acts only in mode 1; queueAudios follows the same rule.
     */
    public void playAudios(List<WordItem> audioSourceList, int startPosition,
                           PlayCallback callback) {
        if (mode == 1 && audioPlayer != null) {
            audioPlayer.play(audioSourceList,
                    startPosition,
                    callback);
        }
    }

    public void queueAudios(List<WordItem> audioSourceList,
                            int startPosition,
                            PlayCallback playCallback) {
        if (mode == 1 && audioPlayer != null) {
            audioPlayer.queue(audioSourceList,
                    startPosition,
                    playCallback);
        }
    }

    public void setMode(
            @Mode int mode) {
        this.mode = mode;
    }

    /**
     * Applies to both players whatever the mode, so switching mode keeps the speed.
     */
    public void setSpeed(float speed) {
        if (audioPlayer != null) {
            audioPlayer.setSpeed(speed);
        }
        if (mediaPlayer != null) {
            mediaPlayer.setSpeed(speed);
        }
    }

    /**
     * Acts only in mode 2; the listener and media are set before start, which begins at startTime.
     */
    public void playMedia(AudioRequest media, long startTime,
                          PlaybackListener newsMediaListener) {
        if (mode == 2 && mediaPlayer != null) {
            mediaPlayer.setListener(newsMediaListener);
            mediaPlayer.setMedia(media);
            mediaPlayer.start(startTime);
        }
    }
}
