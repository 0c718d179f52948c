package com.solvilix.lib.texas.renderer;

import android.graphics.Typeface;

/**
 * The base text look of a document: colour, typeface and size.
 */
public interface RenderStyle {

    int getTextColor();

    Typeface getTypeface();

    float getTextSize();
}
