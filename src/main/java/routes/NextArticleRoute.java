package routes;

import com.solvilix.tools.mvp.BaseRoute;

/**
 * Route the reading screen offers: the article's reading record was saved, so the reader may go on.
 */
public interface NextArticleRoute extends BaseRoute<Void, Void> {
}
