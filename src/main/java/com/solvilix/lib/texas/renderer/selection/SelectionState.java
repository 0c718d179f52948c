/*
 * Keeps the selected span tags both as an ordered list, for the first and last checks, and as a
 * set, for membership; the two are always replaced or cleared together. Every method locks the
 * instance, since render jobs pass it to the renderer on their own thread.
 */
package com.solvilix.lib.texas.renderer.selection;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The span tags a TexasView has selected, in reading order.
 */
public class SelectionState {
    private final List<Object> spans = new ArrayList<>();
    private final Set<Object> lookup = new HashSet<>();

    public synchronized void set(List<Object> orderedSpans) {
        spans.clear();
        lookup.clear();
        spans.addAll(orderedSpans);
        lookup.addAll(orderedSpans);
    }

    public synchronized void clear() {
        spans.clear();
        lookup.clear();
    }

    public synchronized boolean isEmpty() {
        return spans.isEmpty();
    }

    public synchronized boolean isSelected(Object span) {
        return span != null && lookup.contains(span);
    }

    public synchronized boolean isFirst(Object span) {
        return !spans.isEmpty() && spans.get(0).equals(span);
    }

    public synchronized boolean isLast(Object span) {
        return !spans.isEmpty() && spans.get(spans.size() - 1).equals(span);
    }

    /**
     * Returns a copy, so callers can iterate it without holding the lock.
     */
    public synchronized List<Object> getSpans() {
        return new ArrayList<>(spans);
    }
}
