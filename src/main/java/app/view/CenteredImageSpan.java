/*
 * Image span that draws its drawable centered on the vertical middle of the text, themed before
 * each draw while themeEnabled is set.
 */
package app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import androidx.annotation.NonNull;

import com.solvilix.biz.common.utils.SettingsUtils;

public class CenteredImageSpan extends ImageSpan {
    private boolean themeEnabled = true;

    public CenteredImageSpan(Context context, int resourceId) {
        super(context, resourceId);
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end,
                     float x, int top, int y, int bottom, @NonNull Paint paint) {

        Drawable drawable = getDrawable();
        Paint.FontMetricsInt metricsInt = paint.getFontMetricsInt();
        // Text middle is y plus half of ascent plus descent, minus half the bounds bottom: y 100,
        // ascent -40, descent 10 gives 85, and a bounds bottom of 30 puts the top at 70.
        int transY = (y + y + metricsInt.ascent + metricsInt.descent) / 2 - drawable.getBounds().bottom / 2;

        // save and restore keep the translation from affecting later drawing on the canvas.
        canvas.save();

        canvas.translate(x, transY);
        if (themeEnabled) SettingsUtils.applyTheme(drawable);
        drawable.draw(canvas);
        canvas.restore();
    }
}
