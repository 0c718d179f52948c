package mvp;

import android.app.Activity;

import com.solvilix.tools.mvp.BaseRoute;
import com.solvilix.tools.mvp.BridgeNode;

import java.lang.reflect.InvocationTargetException;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Base of the MVP presenters: holds the model, the view and the bridge node to the activity's
 * routes, and the subscriptions that detach() ends. A presenter does its set-up in onAttach and
 * undoes it in onDetach.
 */
public abstract class BasePresenter<M, V> {
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    private M model;
    private V view;
    private BridgeNode bridgeNode;

    public void setModel(M model) {
        this.model = model;
    }

    public void setView(V view) {
        this.view = view;
    }

    public void setBridgeNode(BridgeNode bridgeNode) {
        this.bridgeNode = bridgeNode;
    }

    /** Starts the presenter once its model, view and bridge node are set. */
    public void attach() {
        onAttach();
    }

    /** Ends the presenter: its hook runs, then every subscription it added is unsubscribed. */
    public void detach() {
        onDetach();
        subscriptions.clear();
    }

    protected void onAttach() {
    }

    protected void onDetach() {
    }

    protected M getModel() {
        return model;
    }

    /** The presenter's view, as the given type. */
    protected <T> T getView(Class<T> type) {
        return type.cast(view);
    }

    /** Makes a view of the given class for the bridge's activity, through its (Activity) constructor. */
    protected <T> T createView(Class<T> type) {
        try {
            return type.getConstructor(Activity.class).newInstance(bridgeNode.getActivity());
        } catch (NoSuchMethodException | InstantiationException | IllegalAccessException e) {
            throw new IllegalArgumentException(type + " has no public (Activity) constructor", e);
        } catch (InvocationTargetException e) {
            throw new IllegalStateException(e.getCause());
        }
    }

    /** The bridge node, to hand on to a presenter that works for this one. */
    protected BridgeNode getRouter() {
        return bridgeNode;
    }

    /** The route of the given type that the activity offers, or null when it offers none. */
    protected <T> T findAction(Class<T> type) {
        return bridgeNode == null ? null : bridgeNode.findRoute(type);
    }

    /** Offers a route of this presenter's own on the bridge, where findAction finds it. */
    protected void addRoute(BaseRoute<?, ?> route) {
        bridgeNode.addRoute(route);
    }

    /** Runs the given route now. */
    protected void execute(BaseRoute<?, ?> route) {
        route.call(null);
    }

    protected void addSubscription(Subscription subscription) {
        subscriptions.add(subscription);
    }
}
