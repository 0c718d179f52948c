package com.solvilix.biz.phoneme.widget;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.annotation.Nullable;

import com.solvilix.biz.phoneme.R;
import com.solvilix.biz.phoneme.common.PhonemeImageLoader;

/**
 * A phoneme page's teaching video on the platform's VideoView: a cover and a play button until it
 * plays, and a full-screen mode over the whole screen that back leaves first.
 */
public class TeachingVideoView extends FrameLayout {
    private final View player;
    private final VideoView videoView;
    private final ImageView cover;
    private final View playButton;
    private boolean fullscreen;

    public TeachingVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.phoneme_view_teaching_video, this, true);
        player = findViewById(R.id.video_player);
        videoView = findViewById(R.id.video_view);
        cover = findViewById(R.id.iv_video_cover);
        playButton = findViewById(R.id.btn_video_play);
        playButton.setOnClickListener(v -> play());
        findViewById(R.id.btn_video_fullscreen).setOnClickListener(v -> {
            if (fullscreen) {
                exitFullscreen();
            } else {
                enterFullscreen();
            }
        });
        videoView.setOnCompletionListener(mp -> playButton.setVisibility(VISIBLE));
    }

    /**
     * Loads the video at url, to start at startPositionMs when played, with the image at coverUrl
     * over it until then (none when null).
     */
    public void setVideo(String url, @Nullable String coverUrl, int startPositionMs) {
        videoView.setVideoURI(Uri.parse(url));
        videoView.seekTo(startPositionMs);
        if (coverUrl != null) {
            cover.setVisibility(VISIBLE);
            PhonemeImageLoader.load(cover, coverUrl);
        } else {
            cover.setVisibility(GONE);
        }
        playButton.setVisibility(VISIBLE);
    }

    private void play() {
        cover.setVisibility(GONE);
        playButton.setVisibility(GONE);
        videoView.start();
    }

    public void pause() {
        if (videoView.isPlaying()) {
            videoView.pause();
        }
        playButton.setVisibility(VISIBLE);
    }

    /** Whether back was used to leave full screen. */
    public boolean handleBack() {
        if (!fullscreen) {
            return false;
        }
        exitFullscreen();
        return true;
    }

    private void enterFullscreen() {
        movePlayer(getRootView().findViewById(android.R.id.content));
        fullscreen = true;
    }

    private void exitFullscreen() {
        movePlayer(this);
        fullscreen = false;
    }

    /**
     * The VideoView lets its player go when its surface leaves the window, so the position and
     * whether it played are taken along and set again in the new place.
     */
    private void movePlayer(ViewGroup to) {
        int position = videoView.getCurrentPosition();
        boolean playing = videoView.isPlaying();
        ((ViewGroup) player.getParent()).removeView(player);
        to.addView(player, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        videoView.seekTo(position);
        if (playing) {
            videoView.start();
        }
    }
}
