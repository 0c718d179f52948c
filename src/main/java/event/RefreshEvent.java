package event;

/**
 * Asks the home screen to start again (it does so at its next resume).
 */
public class RefreshEvent {
}
