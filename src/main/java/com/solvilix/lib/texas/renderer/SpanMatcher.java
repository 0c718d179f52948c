package com.solvilix.lib.texas.renderer;

import androidx.annotation.Nullable;

/**
 * Picks the span tags TexasView.selectParagraphs selects.
 */
public interface SpanMatcher {

    boolean isMatch(@Nullable Object span);

    boolean isSelectable(@Nullable Object span);
}
