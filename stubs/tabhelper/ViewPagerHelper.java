// Stand-in for MagicIndicator's ViewPagerHelper (net.lucode.hackware.magicindicator), under the app's renamed package; the library is not on Maven Central.
package tabhelper;

import androidx.viewpager.widget.ViewPager;

import com.solvilix.ui.cview.tab.MagicIndicator;

/**
 * Keeps a tab strip on the pager's selected page.
 */
public class ViewPagerHelper {

    public static void bind(final MagicIndicator indicator, ViewPager pager) {
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                indicator.onPageSelected(position);
            }
        });
    }
}
