/*
 * ViewPager transformer that fades and shifts pages according to their position relative to the
 * current page.
 */
package app.ui.transform;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class FadePageTransformer implements ViewPager.PageTransformer {
    private static float minAlpha;

    static {
        minAlpha = 0.7f;
    }

    @Override
    public void transformPage(View page, float position) {
        int width = page.getWidth();
        if(position < -1.0F) {
            page.setAlpha(0f);
            page.setTranslationX(0);
        } else if(position <= 0.0F) {
            page.setAlpha(1f);
            page.setTranslationX(0);
            page.setScaleX(1.0f);
            page.setScaleY(1.0f);
        } else if(position <= 1.0F) {
            // Alpha rises linearly from minAlpha to 1 as the page comes in. At position 0.5 on a
            // 400-pixel page, alpha is 0.85 and translation is -100.
            page.setAlpha(minAlpha + (1 - minAlpha) * (1 - Math.abs(position)));
            page.setTranslationX(width * -position * 0.5f);
        } else {
            page.setAlpha(0f);
            page.setScaleX(1.0f);
            page.setScaleY(1.0f);
        }
    }
}
