package notification;

import android.content.Context;
import android.content.Intent;

/**
 * The notification centre, as a service of the ServiceLocator: the intent that opens it.
 */
public interface NotificationActivity {

    /** source names the entry that opened it, for the page's statistics. */
    Intent createIntent(Context context, String source);
}
