package webhandler;

import com.solvilix.biz.common.BizActivity;

import app.sharing.SharingHost;
import bus.EventBus;

/**
 * Base of the handlers of a web page's share links (solvilix.native.app://share/...): each takes
 * its own links and passes what they ask for on as events, through host.getDispatcher(), to the
 * app's event bus, where the screen's share code receives them.
 */
public abstract class ShareWebHandler {
    protected final Host host;

    /** The sharing host and callback belong to the page's screen; the events reach it on the bus. */
    public ShareWebHandler(BizActivity activity, SharingHost webView, Callback callback) {
        this.host = new Host();
    }

    public abstract boolean matches(String url);

    /** True when the URL was one of this handler's, so the page must not load it. */
    public abstract boolean handleUrl(String url);

    /** What the page's screen is told of its shares. */
    public interface Callback {
    }

    /** Sends a handler's events on. */
    public interface Dispatcher {
        void dispatch(Object event);
    }

    /** The handler's side of the page's screen. */
    public static final class Host {
        /** Posts to the app's event bus. */
        public Dispatcher getDispatcher() {
            return EventBus::post;
        }
    }
}
