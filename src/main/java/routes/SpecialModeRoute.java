package routes;

import android.util.Pair;

import com.solvilix.tools.mvp.BaseRoute;

/**
 * Route the article presenter offers itself: the user's word level (id, open) changed.
 */
public interface SpecialModeRoute extends BaseRoute<Pair<String, Boolean>, Object> {
}
