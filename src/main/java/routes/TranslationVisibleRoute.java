package routes;

import com.solvilix.tools.mvp.BaseRoute;

/**
 * Route the reading screen offers: whether the screen may show translations.
 */
public interface TranslationVisibleRoute extends BaseRoute<Void, Boolean> {
}
