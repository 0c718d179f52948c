/*
 * Mutable set of layout and paint choices for a TexasView, with setters that return the option so
 * calls chain. The RenderStyle getters give the base text colour, typeface and size.
 * RenderConfig.update copies the selection colours, mark colour, highlight colour and flag, and
 * handle colour for ParagraphRenderer. The copy constructor makes a snapshot, so changing one
 * option does not change the other.
 */
package com.solvilix.lib.texas.renderer;

import android.graphics.Color;
import android.graphics.Typeface;

import com.solvilix.lib.texas.text.BreakStrategy;
import com.solvilix.lib.texas.text.HyphenStrategy;

/**
 * How a TexasView lays out and paints its document: text look, line filling and the colours of
 * backgrounds, selections and marks. Changes take effect through TexasView.setRenderOption.
 */
public class RenderOption implements RenderStyle {
    /**
     * Defaults give black text on white, a light grey selection band, and blue handles and
     * accents.
     */
    private int textColor = Color.BLACK;
    private int backgroundColor = Color.WHITE;
    private int highlightColor = Color.YELLOW;
    private int selectedTextColor = Color.BLACK;
    private int markColor = Color.LTGRAY;
    private int accentColor = Color.BLUE;
    private int dropViewColor = Color.BLUE;
    private boolean highlightEnabled;
    private boolean memberMode;
    private float textSize = 48;
    private float lineSpacingMultiplier = 1.4f;
    /**
     * Null until set, and getTypeface returns null in that case.
     */
    private Typeface typeface;
    private BreakStrategy breakStrategy = BreakStrategy.SIMPLE;
    private HyphenStrategy hyphenStrategy = HyphenStrategy.US;

    public RenderOption() {
    }

    /**
     * Copies every field. Typeface and the two strategies are shared references; the rest are
     * values. A new field has to be added here too, or copies silently fall back to its default.
     */
    public RenderOption(RenderOption other) {
        textColor = other.textColor;
        backgroundColor = other.backgroundColor;
        highlightColor = other.highlightColor;
        selectedTextColor = other.selectedTextColor;
        markColor = other.markColor;
        accentColor = other.accentColor;
        dropViewColor = other.dropViewColor;
        highlightEnabled = other.highlightEnabled;
        memberMode = other.memberMode;
        textSize = other.textSize;
        lineSpacingMultiplier = other.lineSpacingMultiplier;
        typeface = other.typeface;
        breakStrategy = other.breakStrategy;
        hyphenStrategy = other.hyphenStrategy;
    }

    @Override
    public int getTextColor() {
        return textColor;
    }

    /**
     * Returns this for chaining, e.g. new RenderOption().setTextSize(40).setMarkColor(Color.GRAY).
     * Setters do no range checks and store the value as given.
     */
    public RenderOption setTextColor(int textColor) {
        this.textColor = textColor;
        return this;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public RenderOption setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        return this;
    }

    /**
     * Colour of the underline that selected text gets while highlighting is enabled.
     */
    public int getHighlightColor() {
        return highlightColor;
    }

    public RenderOption setHighlightColor(int highlightColor) {
        this.highlightColor = highlightColor;
        return this;
    }

    /**
     * Replaces the span's own colour for selected text. Its default equals the default text
     * colour, so selected text looks unchanged until this is set.
     */
    public int getSelectedTextColor() {
        return selectedTextColor;
    }

    public RenderOption setSelectedTextColor(int selectedTextColor) {
        this.selectedTextColor = selectedTextColor;
        return this;
    }

    /**
     * Background colour of selected text.
     */
    public int getMarkColor() {
        return markColor;
    }

    public RenderOption setMarkColor(int markColor) {
        this.markColor = markColor;
        return this;
    }

    /**
     * Colour of the buttons and tags of the document's non-text blocks.
     */
    public int getAccentColor() {
        return accentColor;
    }

    public RenderOption setAccentColor(int accentColor) {
        this.accentColor = accentColor;
        return this;
    }

    /**
     * Colour of the drag handles at both ends of a selection.
     */
    public int getDropViewColor() {
        return dropViewColor;
    }

    public RenderOption setDropViewColor(int dropViewColor) {
        this.dropViewColor = dropViewColor;
        return this;
    }

    /**
     * False by default. While false, ParagraphRenderer draws no underline under selections,
     * whatever highlightColor holds.
     */
    public boolean isHighlightEnabled() {
        return highlightEnabled;
    }

    public RenderOption setHighlightEnabled(boolean highlightEnabled) {
        this.highlightEnabled = highlightEnabled;
        return this;
    }

    /**
     * Whether the reader is a member, so the document shows members' content unlocked.
     */
    public boolean isMemberMode() {
        return memberMode;
    }

    public RenderOption setMemberMode(boolean memberMode) {
        this.memberMode = memberMode;
        return this;
    }

    @Override
    public float getTextSize() {
        return textSize;
    }

    public RenderOption setTextSize(float textSize) {
        this.textSize = textSize;
        return this;
    }

    public float getLineSpacingMultiplier() {
        return lineSpacingMultiplier;
    }

    public RenderOption setLineSpacingMultiplier(float lineSpacingMultiplier) {
        this.lineSpacingMultiplier = lineSpacingMultiplier;
        return this;
    }

    @Override
    public Typeface getTypeface() {
        return typeface;
    }

    public RenderOption setTypeface(Typeface typeface) {
        this.typeface = typeface;
        return this;
    }

    /**
     * SIMPLE by default, so line ends stay ragged until BALANCED is set.
     */
    public BreakStrategy getBreakStrategy() {
        return breakStrategy;
    }

    public RenderOption setBreakStrategy(BreakStrategy breakStrategy) {
        this.breakStrategy = breakStrategy;
        return this;
    }

    /**
     * The spelling words follow; kept with the option for the document's builder.
     */
    public HyphenStrategy getHyphenStrategy() {
        return hyphenStrategy;
    }

    public RenderOption setHyphenStrategy(HyphenStrategy hyphenStrategy) {
        this.hyphenStrategy = hyphenStrategy;
        return this;
    }
}
