package com.solvilix.solvilix_flutter_plugin_core.channel;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.solvilix.solvilix_flutter_plugin_core.R;

/**
 * Sharing from a Flutter page: the share the page asks for arrives as an ExecuteEvent on the
 * activity bus, and the page activity's handler opens the system share sheet with it.
 */
public class BayFlutterShareChannel {

    public static ShareChannelHandler create(Activity activity) {
        return new ShareChannelHandler(activity);
    }

    /** A share: its title and link. */
    public static class ExecuteEvent {
        public final String title;
        public final String url;

        public ExecuteEvent(String title, String url) {
            this.title = title;
            this.url = url;
        }
    }

    /** Runs the shares of one page activity, while that activity lives. */
    public static class ShareChannelHandler {
        private Activity activity;

        ShareChannelHandler(Activity activity) {
            this.activity = activity;
        }

        public void execute(ExecuteEvent event) {
            if (activity == null) {
                return;
            }
            Intent send = new Intent(Intent.ACTION_SEND)
                    .setType("text/plain")
                    .putExtra(Intent.EXTRA_SUBJECT, event.title)
                    .putExtra(Intent.EXTRA_TEXT, TextUtils.isEmpty(event.title) ? event.url : event.title + " " + event.url);
            activity.startActivity(Intent.createChooser(send, activity.getString(R.string.web_page_share_chooser)));
        }

        /** Share apps that answer through a new intent do so here; the system share sheet does not. */
        public void onNewIntent(Intent intent) {
        }

        /** Share apps that answer with a result do so here; the system share sheet does not. */
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
        }

        public void onDestroy() {
            activity = null;
        }
    }
}
