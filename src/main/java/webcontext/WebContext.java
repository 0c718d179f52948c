package webcontext;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.lifecycle.ActivityHost;

/**
 * The ActivityHost of a web container: the activity that shows the web view, and the lifecycle
 * listeners that BayWebViewContainer passes that activity's callbacks to.
 */
public class WebContext implements ActivityHost {
    private final Activity activity;
    private final List<LifecycleListener> listeners = new CopyOnWriteArrayList<>();

    public WebContext(@NonNull Activity activity) {
        this.activity = activity;
    }

    @Override
    public void addLifecycleListener(@NonNull LifecycleListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void removeLifecycleListener(@NonNull LifecycleListener listener) {
        listeners.remove(listener);
    }

    /** The listeners added so far, in the order they were added. */
    public List<LifecycleListener> getLifecycleListeners() {
        return new ArrayList<>(listeners);
    }

    @Nullable
    @Override
    public Intent getIntent() {
        return activity.getIntent();
    }

    @NonNull
    @Override
    public Activity getActivity() {
        return activity;
    }
}
