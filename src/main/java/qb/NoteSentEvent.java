package qb;

/**
 * Posted on the event bus when a new paragraph note has been sent; noteKey names its paragraph.
 */
public class NoteSentEvent {
    public final String noteKey;

    public NoteSentEvent(String noteKey) {
        this.noteKey = noteKey;
    }
}
