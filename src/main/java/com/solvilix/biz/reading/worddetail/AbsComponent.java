package com.solvilix.biz.reading.worddetail;

import android.view.View;

/**
 * One section of the word detail screen: its view, and the style keys of DetailStyle it reads.
 */
public interface AbsComponent {

    View getView();

    /**
     * Takes over the keys that attributes holds and leaves the others as they were; the
     * attributes object may be cleared and reused once this returns.
     */
    void setStyle(DetailStyle.Attributes attributes);
}
