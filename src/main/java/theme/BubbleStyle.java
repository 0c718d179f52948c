package theme;

/** Border and shadow colours of a bubble panel in a reading theme. */
public class BubbleStyle {
    public int borderColor;
    public int shadowColor;
}
