package com.solvilix.tools.mvp;

/**
 * Marks the listener that a view hands its events to (its presenter's side).
 */
public interface ViewEventListener {
}
