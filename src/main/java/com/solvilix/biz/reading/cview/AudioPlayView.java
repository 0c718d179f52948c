/*
 * Each setter stores its value in a field and calls invalidate, and onDraw repaints the whole
 * button from those fields on the next frame. The paints and the ring rectangle are reused across
 * draws. Only the two colour setters reach into the paints after construction.
 */
package com.solvilix.biz.reading.cview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * The audio window's play button: a ring that fills with the progress, around a play icon or,
 * while playing, two pause bars.
 */
public class AudioPlayView extends View {

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint reachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pausePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();
    private Drawable playDrawable;
    private boolean playing;
    private int max = 100;
    private int progress;

    public AudioPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Two dp in pixels, shared by both ring paints so the progress arc lies exactly over the
        // grey ring; at density 3 this is 6 px.
        float stroke = 2 * context.getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(stroke);
        ringPaint.setColor(0x1F000000);
        reachedPaint.setStyle(Paint.Style.STROKE);
        reachedPaint.setStrokeWidth(stroke);
        reachedPaint.setColor(0xFF7BBC33);
        pausePaint.setColor(0xD6212121);
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
        invalidate();
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public Drawable getPlayDrawable() {
        return playDrawable;
    }

    public void setPlayDrawable(Drawable playDrawable) {
        this.playDrawable = playDrawable;
        invalidate();
    }

    /** The colour of the filled part of the ring. */
    public void setReachedColor(int color) {
        reachedPaint.setColor(color);
        invalidate();
    }

    /** The colour of the pause bars. */
    public void setPauseColor(int color) {
        pausePaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is centred on the oval's edge, so the oval is inset by the stroke width to
        // keep it from being clipped at the view's border; a 100 px view with a 6 px stroke gives
        // an oval from 6 to 94.
        float inset = ringPaint.getStrokeWidth();
        ring.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawOval(ring, ringPaint);
        // The arc is skipped when max is 0 or less, which also avoids dividing by zero. Progress
        // is clamped to max so the sweep never passes a full circle. It starts at -90 degrees
        // (twelve o'clock), so progress 25 of max 100 sweeps 90 degrees, a quarter turn clockwise.
        if (max > 0 && progress > 0) {
            canvas.drawArc(ring, -90, 360f * Math.min(progress, max) / max, false, reachedPaint);
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // A quarter of the shorter side: a 100 by 80 view gives 20.
        float size = Math.min(getWidth(), getHeight()) / 4f;
        if (playing) {
            // Each pause bar is a third of size wide, inside a size-by-size square centred on the
            // view; with size 20 each bar is about 6.7 px wide, with an equal gap between them.
            float bar = size / 3;
            canvas.drawRect(cx - size / 2, cy - size / 2, cx - size / 2 + bar, cy + size / 2, pausePaint);
            canvas.drawRect(cx + size / 2 - bar, cy - size / 2, cx + size / 2, cy + size / 2, pausePaint);
        } else if (playDrawable != null) {
            // The play icon fills a square twice size wide, half the view's shorter side. When not
            // playing and no drawable is set, only the ring is drawn.
            playDrawable.setBounds((int) (cx - size), (int) (cy - size), (int) (cx + size), (int) (cy + size));
            playDrawable.draw(canvas);
        }
    }
}
