package tracking;

/**
 * Entry point of the app's analytics events.
 */
public class EventLogger {
    private static final EventLogger INSTANCE = new EventLogger();

    public static EventLogger getInstance() {
        return INSTANCE;
    }

    public EventBuilder newEvent(String name) {
        return new EventBuilder(name);
    }
}
