package com.solvilix.lib.texas.text;

/**
 * How lines are filled: SIMPLE leaves the right edge ragged, BALANCED stretches each full line to
 * the paragraph width.
 */
public enum BreakStrategy {
    SIMPLE,
    BALANCED
}
