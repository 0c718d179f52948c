/*
 * Callbacks from the home pager: it asks for each page's view by index and reports scroll,
 * selection and reset.
 */
package home;

import android.view.View;

import com.solvilix.tools.mvp.ViewEventListener;

public interface HomePageListener extends ViewEventListener {

  View getPageView(int position);

  void onPageScrolled(int lastPage, float positionOffset, int positionOffsetPixels);

  void onPageSelected(int position);

  void onPageReset();
}
