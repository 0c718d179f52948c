package routes;

import com.solvilix.tools.mvp.BaseRoute;

/**
 * Route the reading screen offers: open the notebook for the target (the article id).
 */
public interface TargetSelectedRoute extends BaseRoute<TargetSelectedRoute.Action, Void> {

    /**
     * The target the notebook opens for.
     */
    class Action {
        private final String target;

        public Action(String target) {
            this.target = target;
        }

        public String getTarget() {
            return target;
        }
    }
}
