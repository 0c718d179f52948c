package app.presenter;

import com.solvilix.tools.mvp.BaseRoute;

/**
 * A route that takes an Integer input and produces no output.
 */
public interface IndexedPresenter extends BaseRoute<Integer, Void> {
}
