package websupport;

/**
 * Supplies the page a web view shows when a load fails.
 */
public interface ErrorPageProvider {
}
