package mvp;

import android.app.Activity;
import android.os.Bundle;

/**
 * The view side of an MVP screen: it hands its events to one listener and follows the activity's
 * resume and state restore.
 */
public interface MvpView<L> {

    Activity getActivity();

    L getListener();

    void setEventListener(L listener);

    void onResume();

    void onRestoreInstanceState(Bundle savedInstanceState);
}
