package qb;

/**
 * Posted on the event bus when a sent paragraph note has been edited.
 */
public class NoteUpdatedEvent {
}
