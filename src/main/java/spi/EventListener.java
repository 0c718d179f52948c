/*
 * Callback that receives a named event together with a context.
 */
package spi;

import android.content.Context;

public interface EventListener {
    void onEvent(Context context, String event);
}
