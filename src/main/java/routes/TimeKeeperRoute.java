package routes;

import app.widget.TimeKeeper;

import com.solvilix.tools.mvp.BaseRoute;

/**
 * Route the article presenter offers itself: a reading timer kept under the given key.
 */
public interface TimeKeeperRoute extends BaseRoute<String, TimeKeeper> {
}
