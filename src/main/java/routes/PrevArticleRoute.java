package routes;

import com.solvilix.tools.mvp.BaseRoute;

/**
 * Route the reading screen offers: the reader shared the article.
 */
public interface PrevArticleRoute extends BaseRoute<Void, Void> {
}
