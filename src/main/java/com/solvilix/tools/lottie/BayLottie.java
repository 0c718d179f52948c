/*
 * Wraps an Android view in a playback object whose settings (loop, autoplay, speed, progress
 * range, asset path) are collected by a builder. At construction the view's type picks the
 * delegate: a LottieAnimationView gets a LottieController, any other view a ViewController, and
 * play forwards to that delegate.
 */
package com.solvilix.tools.lottie;

import controllers.LottieController;
import controllers.PlaybackController;
import controllers.ViewController;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieAnimationView;

import java.io.File;

@Deprecated
public class BayLottie {
    /**
     * Assigned only in the constructor, so it is set for every built instance.
     */
    private PlaybackController delegate;

    /**
     * The whole builder is passed to the delegate rather than copied field by field.
     */
    private BayLottie(Builder builder) {
        if (builder.view instanceof LottieAnimationView) {
            delegate = new LottieController(builder);
        } else {
            delegate = new ViewController(builder);
        }
    }

    public void play() {
        delegate.play();
    }

    public interface Controller {
    }

    public enum Status {
        PAUSE, PLAYING, STOP
    }

    public static class Builder {
        public View view;

        public String assetsPath;
        public String assetsDir;

        public boolean loop = false;
        public boolean autoPlay = false;
        public float speed = 1f;
        public float startProgress = 0f;
        public float endProgress = 1f;

        public Builder(@NonNull View targetView) {
            view = targetView;
        }

        public BayLottie build() {
            return new BayLottie(this);
        }

        public Builder setLoop(boolean loop) {
            this.loop = loop;
            return this;
        }

        public Builder setAssetsPath(String assetsPath) {
            // TextUtils.isEmpty rejects both null and zero-length paths.
            if (TextUtils.isEmpty(assetsPath)) {
                throw new IllegalArgumentException("assetsPath is empty");
            }
            this.assetsPath = assetsPath;
            // For example, "anims/intro.json" yields assetsDir "anims" through getParentFile.
            File assetsFile = new File(assetsPath);
            File assetsDirFile = assetsFile.getParentFile();
            // Paths without a parent directory resolve to the root
            this.assetsDir = null == assetsDirFile ? "/" : assetsDirFile.getPath();
            return this;
        }
    }
}
