/*
 * Callbacks for progress counts and for messages whose tag and text may both be null.
 */
package app.log;

import androidx.annotation.Nullable;

public interface LogListener {
    void onProgress(int current, int total);

    void onMessage(@Nullable String tag, @Nullable String message);
}
