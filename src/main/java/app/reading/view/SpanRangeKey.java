/*
 * Pairs an Emoticon record with a string label in final fields set by the constructor; without
 * equals or hashCode overrides, two keys compare by identity.
 */
package app.reading.view;

import app.emoticon.Emoticon;

public class SpanRangeKey {
    private final Emoticon record;
    private final String label;

    public SpanRangeKey(Emoticon record, String label) {
        this.record = record;
        this.label = label;
    }

    public Emoticon getRecord() {
        return record;
    }

    public String getLabel() {
        return label;
    }
}
