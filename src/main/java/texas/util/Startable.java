/*
 * Library-only start hook, which OneShotTask implements with a once-only guard.
 */
package texas.util;

import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public interface Startable {
    void start();
}
