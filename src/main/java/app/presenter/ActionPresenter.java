package app.presenter;

import com.solvilix.tools.mvp.BaseRoute;

/**
 * A route with neither input nor output (both Void).
 */
public interface ActionPresenter extends BaseRoute<Void, Void> {
    @Override
    Void call(Void input);
}
