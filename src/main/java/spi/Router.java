package spi;

import android.content.Context;
import android.content.Intent;

/**
 * Opens a routing session by name; a session takes the intent it was opened for and its result.
 */
public interface Router {

    interface Session {
        void onIntent(Intent intent);

        void onResult(SessionResult sessionResult);
    }

    interface SessionResult {
    }

    interface SessionCallback {
    }

    Session openSession(Context context, String name);

    void bindCallback(Context context, String name, SessionCallback sessionCallback);
}
