/*
 * Declares one method, show(), with no arguments and no result.
 */
package app.display;

public interface Showable {
    void show();
}
