package routes;

import com.solvilix.tools.mvp.BaseRoute;

/**
 * Route the reading screen offers: open another article or chapter by its id.
 */
public interface SentenceSelectedRoute extends BaseRoute<String, Void> {
}
