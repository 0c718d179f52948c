// Stand-in for androidx.media3 (media3-common), which the registry does not serve here.
package androidx.media3.common;

/**
 * A media player. The app hands it to its data sources; nothing here calls on it.
 */
public interface Player {
}
