package com.solvilix.biz.reading.utils;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import app.storage.TintUtils;

/**
 * Marks one audio icon at a time as playing: the bound ImageView shows the playing drawable (run
 * when it is an animation) from start(), and the still icon again from stop(), both in the set
 * color.
 */
public class AudioAnimator {
    private final Context context;
    private final int stillRes;
    private final int playingRes;
    private Integer color;
    private ImageView view;

    public AudioAnimator(Context context, int stillRes, int playingRes) {
        this.context = context;
        this.stillRes = stillRes;
        this.playingRes = playingRes;
    }

    public void setColor(int color) {
        this.color = color;
    }

    /** Binds the icon that the next start marks; null unbinds. */
    public void bindView(ImageView view) {
        this.view = view;
    }

    public void start() {
        if (view == null) {
            return;
        }
        Drawable drawable = tint(ContextCompat.getDrawable(context, playingRes));
        view.setImageDrawable(drawable);
        if (drawable instanceof Animatable) {
            ((Animatable) drawable).start();
        }
    }

    public void stop() {
        if (view == null) {
            return;
        }
        Drawable current = view.getDrawable();
        if (current instanceof Animatable) {
            ((Animatable) current).stop();
        }
        view.setImageDrawable(tint(ContextCompat.getDrawable(context, stillRes)));
    }

    private Drawable tint(Drawable drawable) {
        if (drawable == null || color == null) {
            return drawable;
        }
        return TintUtils.tintDrawableWithColor(drawable.mutate(), color);
    }
}
