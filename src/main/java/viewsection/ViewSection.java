package viewsection;

import android.view.View;

/**
 * One section of a settings screen: the view it adds to the screen.
 */
public interface ViewSection {
    View getView();
}
