package textstyle;

/**
 * The reading body's text metrics at one text-size level, in pixels: body text, line gap, the
 * translation text, the line height multiplier and the room after a paragraph.
 */
public class TextStyle {
    public float textSize;
    public float lineSpacing;
    public float translationTextSize;
    public float lineHeightMultiplier;
    public float paragraphSpacing;
}
