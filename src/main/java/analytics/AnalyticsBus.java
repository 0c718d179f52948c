package analytics;

import tracking.EventLogger;

/**
 * Hands the home screen's life events to the analytics SDK, each with the screen it came from.
 */
public final class AnalyticsBus {

    private AnalyticsBus() {
    }

    public static void send(HomeEvent event) {
        EventLogger.getInstance().newEvent(event.getClass().getSimpleName())
                .put("page", event.getActivity().getClass().getSimpleName())
                .send();
    }
}
