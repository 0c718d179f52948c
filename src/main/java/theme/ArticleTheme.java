package theme;

/**
 * Colours a reading theme gives the reading body: the selection band, marked sentences and the
 * selection handles; -1 keeps the body's own colour.
 */
public class ArticleTheme {
    public int bilingualRectColor = -1;
    public int markedSentenceColor = -1;
    public int dropViewColor = -1;
}
