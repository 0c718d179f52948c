/*
 * Draws one thin line split by the percentage text: the reached part runs from the left padding to
 * the text, the text follows it, and the unreached part runs from after the text to the right
 * padding. setProgress stores the value, refreshes the accessibility description and asks for a
 * redraw.
 */
package com.solvilix.codetime.setting.cleancache;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A horizontal progress bar out of 100 with its percentage written at the head of the reached
 * part: reached bar, "NN%", unreached bar.
 */
public class NumberProgressBar extends View {

    private static final int MAX = 100;

    private final Paint reachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint unreachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float barHeight;
    private final float textOffset;
    private int progress;

    public NumberProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        barHeight = 2 * density;
        // The gap on each side of the text; onDraw reserves both gaps.
        textOffset = 3 * density;
        reachedPaint.setColor(0xFF558DFF);
        unreachedPaint.setColor(0xFFCCCCCC);
        textPaint.setColor(0xFF558DFF);
        textPaint.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
        updateDescription();
    }

    /**
     * The value is stored as given; onDraw scales it against MAX.
     */
    public void setProgress(int progress) {
        this.progress = progress;
        updateDescription();
        invalidate();
    }

    /** The percentage, for accessibility services. */
    private void updateDescription() {
        setContentDescription(progress + "%");
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // One line of text from ascent to descent, plus the vertical padding; resolveSize lets an
        // exact or bounded spec override it.
        int height = (int) (textPaint.descent() - textPaint.ascent()) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        String text = progress + "%";
        float textWidth = textPaint.measureText(text);
        float left = getPaddingLeft();
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float centerY = getHeight() / 2f;
        // Scales only the width left after the text and both gaps. With width 300, text 30 and
        // gaps 3, 50% gives 264 * 50 / 100 = 132. At 100% the unreached start lands exactly on
        // right, so that bar is skipped.
        float reachedEnd = left + (width - textWidth - 2 * textOffset) * progress / MAX;
        // At 0% the length is zero, so no reached bar is drawn.
        if (reachedEnd > left) {
            canvas.drawRect(left, centerY - barHeight / 2, reachedEnd, centerY + barHeight / 2, reachedPaint);
        }
        float textStart = reachedEnd + textOffset;
        // Ascent is negative, so subtracting half of descent plus ascent centres the glyphs on
        // centerY.
        canvas.drawText(text, textStart, centerY - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
        float unreachedStart = textStart + textWidth + textOffset;
        float right = getWidth() - getPaddingRight();
        if (unreachedStart < right) {
            canvas.drawRect(unreachedStart, centerY - barHeight / 2, right, centerY + barHeight / 2, unreachedPaint);
        }
    }
}
