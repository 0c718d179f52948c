package com.solvilix.tools.mvp;

import android.app.Activity;

import java.util.List;

/**
 * The bridge between an activity and its presenters: the activity's routes, found by their type,
 * and the activity that presenters build their views for.
 */
public class BridgeNode {
    private final Activity activity;
    private final List<BaseRoute<?, ?>> routes;

    /**
     * Shares the given list, so routes added to it later are found as well.
     */
    public BridgeNode(Activity activity, List<BaseRoute<?, ?>> routes) {
        this.activity = activity;
        this.routes = routes;
    }

    public Activity getActivity() {
        return activity;
    }

    /** Offers one more route, found after the ones added before it. */
    public void addRoute(BaseRoute<?, ?> route) {
        routes.add(route);
    }

    /**
     * The latest route added that is of the given type, or null when there is none.
     */
    public <T> T findRoute(Class<T> type) {
        for (int i = routes.size() - 1; i >= 0; i--) {
            if (type.isInstance(routes.get(i))) {
                return type.cast(routes.get(i));
            }
        }
        return null;
    }
}
