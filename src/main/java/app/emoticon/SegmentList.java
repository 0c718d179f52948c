/*
 * Holds segments in insertion order, so a segment's index is its reading position.
 */
package app.emoticon;

import java.util.ArrayList;
import java.util.List;

/**
 * The segments of a document, in reading order.
 */
public class SegmentList {
    private final List<Segment> segments = new ArrayList<>();

    public void add(Segment segment) {
        segments.add(segment);
    }

    public int size() {
        return segments.size();
    }

    public Segment get(int index) {
        return segments.get(index);
    }

    /**
     * Compares with equals and returns the first match, or -1 when the segment is absent.
     */
    public int indexOf(Segment segment) {
        return segments.indexOf(segment);
    }
}
