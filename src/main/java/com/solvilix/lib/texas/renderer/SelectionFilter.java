package com.solvilix.lib.texas.renderer;

import androidx.annotation.Nullable;

/**
 * Picks spans of a document: acceptSegment sees each paragraph's tag, acceptSpan each span tag of
 * an accepted paragraph.
 */
public interface SelectionFilter {

    boolean acceptSpan(@Nullable Object span);

    boolean acceptSegment(@Nullable Object segment);
}
