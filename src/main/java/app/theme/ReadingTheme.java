package app.theme;

/**
 * A piece of the reading screen's theme that the word panel applies (NewsWordSearchDialog.applyWordData).
 */
public abstract class ReadingTheme {
}
