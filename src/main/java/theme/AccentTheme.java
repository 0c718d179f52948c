package theme;

/** The accent colour of a reading theme: buttons, links and tags. */
public class AccentTheme {
    public int accentColor;
}
