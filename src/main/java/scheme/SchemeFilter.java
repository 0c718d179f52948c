package scheme;

/**
 * One kind of link that SchemeFilterActivity routes.
 */
public interface SchemeFilter {
    boolean matches(String uri);
}
