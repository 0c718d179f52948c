/*
 * Contract for handling a check-in broadcast: registering and unregistering a receiver, reading an
 * intent's action, parsing a check-in log result from an intent, and handling the intent.
 */
package app.checkin.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.solvilix.biz.checkin.sdk.v3.CheckinLogUpdateResult;

public interface CheckinReceiverHandler {
    void registerReceiver(Context context, BroadcastReceiver receiver);

    CheckinLogUpdateResult parseCheckinLog(Intent intent);

    void unregisterReceiver(Context context, BroadcastReceiver receiver);

    void handleIntent(Context context, Intent intent, BroadcastReceiver receiver);

    String getAction(Intent intent);

}
