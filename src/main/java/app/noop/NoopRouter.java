/*
 * Router that does no routing: openSession returns a new NoopSession whose intent and result
 * callbacks do nothing, and bindCallback drops its callback, so that callback is never invoked.
 */
package app.noop;

import android.content.Context;
import android.content.Intent;

import spi.Router;

public class NoopRouter implements Router {

    public static class NoopSession implements Session {

        @Override
        public void onIntent(Intent intent) {
        }

        @Override
        public void onResult(SessionResult sessionResult) {
        }
    }

    @Override
    public Session openSession(Context context, String s) {
        return new NoopSession();
    }

    @Override
    public void bindCallback(Context context, String s, SessionCallback sessionCallback) {
    }
}
