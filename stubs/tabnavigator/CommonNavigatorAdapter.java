// Stand-in for MagicIndicator's CommonNavigatorAdapter (net.lucode.hackware.magicindicator), under the app's renamed package; the library is not on Maven Central.
package tabnavigator;

import android.content.Context;

import tabindicator.IPagerIndicator;

/**
 * Gives a navigator its titles and its indicator.
 */
public abstract class CommonNavigatorAdapter {

    public abstract int getCount();

    public abstract IPagerTitleView getTitleView(Context context, int index);

    public abstract IPagerIndicator getIndicator(Context context);
}
