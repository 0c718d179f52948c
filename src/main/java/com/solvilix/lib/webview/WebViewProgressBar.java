/*
 * Custom view that draws a progress strip along its top edge, with progress giving its width as a
 * percentage of the view width. The paint uses a 5-pixel stroke in a fixed resource color, and
 * setProgress redraws at once.
 */
package com.solvilix.lib.webview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import res.Colors;

public class WebViewProgressBar extends View {

    private Paint paint;
    /**
     * Starts at 1, so a fresh bar draws a sliver before any value is set.
     */
    private int progress = 1;

    public WebViewProgressBar(Context context) {
        this(context, null);
    }

    public WebViewProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initPaint(Context context) {
        paint = new Paint(Paint.DITHER_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(5);
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setColor(context.getResources().getColor(Colors.color_209e85));
    }

    public WebViewProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint(context);
    }


    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Integer math: a width of 1080 at progress 37 gives 1080 * 37 / 100 = 399 pixels, and the
        // stroke paint outlines this rectangle rather than filling it.
        canvas.drawRect(0.0F, 0.0F, getWidth() * this.progress / 100, 5.0F, this.paint);
    }


    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }
}
