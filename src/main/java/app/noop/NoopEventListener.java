/*
 * EventListener whose onEvent discards every context and string it receives.
 */
package app.noop;

import android.content.Context;

import spi.EventListener;

public class NoopEventListener implements EventListener {

    @Override
    public void onEvent(Context context, String s) {
        // No-op
    }
}
