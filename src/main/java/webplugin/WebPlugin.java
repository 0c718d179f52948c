package webplugin;

/**
 * A plug-in that the web view configuration adds to every web view (such as a cookie it sets).
 */
public interface WebPlugin {
}
