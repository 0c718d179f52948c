package viewfactory;

import android.view.View;
import android.widget.LinearLayout;

import java.util.List;

/**
 * Builds the views that a debug panel shows in its parent layout.
 */
public interface ViewFactory {
    List<View> createViews(LinearLayout parent);
}
