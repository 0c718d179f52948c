/*
 * TextResolver whose resolve returns null whatever activity, text or hotfix flag it receives.
 */
package app.noop;

import android.app.Activity;

import spi.TextResolver;

public class NullTextResolver implements TextResolver {

    @Override
    public String resolve(Activity activity, String text, boolean isHotfix) {
        return null;
    }
}
