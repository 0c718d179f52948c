package app.text;

/**
 * Character tests for cleaning a selected English word.
 */
public final class CharUtils {

    private CharUtils() {
    }

    /** Whether c is a letter of another script than Latin (a Chinese character, for one). */
    public static boolean isExcludedLetter(char c) {
        return Character.isLetter(c) && Character.UnicodeScript.of(c) != Character.UnicodeScript.LATIN;
    }
}
