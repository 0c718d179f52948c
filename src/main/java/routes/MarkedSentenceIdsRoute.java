package routes;

import com.solvilix.tools.mvp.BaseRoute;

/**
 * Route the reading screen offers: the texts of the article footer's two buttons, or null for the defaults.
 */
public interface MarkedSentenceIdsRoute extends BaseRoute<Void, String[]> {
}
