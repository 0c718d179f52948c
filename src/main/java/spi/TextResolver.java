/*
 * Maps a text to a resolved string for an activity, given a hotfix flag.
 */
package spi;

import android.app.Activity;

public interface TextResolver {
    String resolve(Activity activity, String text, boolean isHotfix);
}
