// Stand-in for MagicIndicator's LinePagerIndicator (net.lucode.hackware.magicindicator), under the app's renamed package; the library is not on Maven Central.
package com.solvilix.ui.cview.tab.navigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import tabindicator.IPagerIndicator;

/**
 * A rounded line under the selected title: mode 2 draws it lineWidth wide and centred, other modes
 * as wide as the title.
 */
public class LinePagerIndicator extends View implements IPagerIndicator {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF line = new RectF();
    private int mode;
    private float lineWidth;
    private float lineHeight;
    private float roundRadius;

    public LinePagerIndicator(Context context) {
        super(context);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setColors(int... colors) {
        paint.setColor(colors.length > 0 ? colors[0] : 0);
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
    }

    public void setRoundRadius(float roundRadius) {
        this.roundRadius = roundRadius;
    }

    @Override
    public void onPageSelected(int position, View title) {
        if (title == null) {
            line.setEmpty();
        } else {
            float width = mode == 2 ? lineWidth : title.getWidth();
            float centre = title.getLeft() + title.getWidth() / 2f;
            line.set(centre - width / 2, getHeight() - lineHeight, centre + width / 2, getHeight());
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRoundRect(line, roundRadius, roundRadius, paint);
    }
}
