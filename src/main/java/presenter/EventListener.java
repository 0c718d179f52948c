package presenter;

/**
 * Marks a presenter as the listener of its view's and its activity's events.
 */
public interface EventListener {
}
