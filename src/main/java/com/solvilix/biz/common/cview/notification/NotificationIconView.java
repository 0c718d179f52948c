/*
 * Shows the bell image centred and, in onDraw, paints the badge over it whenever the count is
 * positive. setBadgeCount stores the count and invalidates the view so that the next draw shows
 * it. The badge's size is taken from the text size, so both scale with screen density.
 */
package com.solvilix.biz.common.cview.notification;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.solvilix.codetime.R;

/**
 * The bell icon with a red badge at its top right that shows the unread count (99+ above 99).
 */
public class NotificationIconView extends AppCompatImageView {
    private final Paint badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int badgeCount;

    public NotificationIconView(Context context) {
        this(context, null);
    }

    public NotificationIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        badgePaint.setColor(Color.RED);
        textPaint.setColor(Color.WHITE);
        // 9 dp in pixels, e.g. 27 px at density 3.0; onDraw also uses this size as the badge
        // radius.
        textPaint.setTextSize(9 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        setScaleType(ScaleType.CENTER);
        setImageResource(R.drawable.bb_ic_notifications_white_24dp);
    }

    public int getBadgeCount() {
        return badgeCount;
    }

    /** 0 or less hides the badge. */
    public void setBadgeCount(int count) {
        badgeCount = count;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (badgeCount <= 0) {
            return;
        }
        // The radius equals the text size, so at density 2 it is 18 px, and the circle's centre
        // sits 27 px in from the right and top padding edges.
        float radius = textPaint.getTextSize();
        float cx = getWidth() - getPaddingRight() - radius * 1.5f;
        float cy = getPaddingTop() + radius * 1.5f;
        canvas.drawCircle(cx, cy, radius, badgePaint);
        // Capped so the text fits the circle: any count of 100 or more draws "99+".
        String text = badgeCount > 99 ? "99+" : String.valueOf(badgeCount);
        // Ascent is negative, so moving the baseline down by half of ascent plus descent centres
        // the text's height on cy.
        canvas.drawText(text, cx, cy - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
    }
}
