// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), used here under the app's renamed package; the library is not on Maven Central.
package com.solvilix.ui.cview.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.solvilix.ui.cview.tab.navigator.CommonNavigator;

/**
 * A tab strip: shows its navigator and passes the pager's selected page on to it.
 */
public class MagicIndicator extends FrameLayout {
    private CommonNavigator navigator;

    public MagicIndicator(Context context) {
        super(context);
    }

    public MagicIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNavigator(CommonNavigator navigator) {
        this.navigator = navigator;
        removeAllViews();
        addView(navigator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        navigator.notifyDataSetChanged();
    }

    public CommonNavigator getNavigator() {
        return navigator;
    }

    public void onPageSelected(int position) {
        if (navigator != null) {
            navigator.onPageSelected(position);
        }
    }
}
