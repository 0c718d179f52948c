package routes;

import com.solvilix.tools.mvp.BaseRoute;

/**
 * Route the reading screen offers: the screen is being released, back to the book.
 */
public interface BackToBookRoute extends BaseRoute<Void, Void> {
}
