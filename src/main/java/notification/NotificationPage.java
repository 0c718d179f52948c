/*
 * Opens the notification centre as an in-app web page: the fixed address gets a source query
 * parameter naming the entry point, and WebPageBuilder turns it into the intent.
 */
package notification;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.solvilix.biz.web.WebPageBuilder;

/**
 * The notification centre as the web page of the user's messages.
 */
public class NotificationPage implements NotificationActivity {
    private static final String URL = "https://web.app.example/codetime/app/notifications";

    @Override
    public Intent createIntent(Context context, String source) {
        // appendQueryParameter encodes the source value, so characters such as spaces or
        // ampersands stay inside the parameter.
        String url = Uri.parse(URL).buildUpon().appendQueryParameter("source", source).build().toString();
        return new WebPageBuilder(context).url(url).build();
    }
}
