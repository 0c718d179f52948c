// Stand-in for MagicIndicator's IPagerIndicator (net.lucode.hackware.magicindicator), under the app's renamed package; the library is not on Maven Central.
package tabindicator;

import android.view.View;

/**
 * The mark of a navigator's selected title (a View), moved to the title of the selected page.
 */
public interface IPagerIndicator {

    void onPageSelected(int position, View title);
}
