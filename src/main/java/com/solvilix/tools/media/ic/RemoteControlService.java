/*
 * Runs as a foreground service on Android O and later, posting a silent, minimum-importance
 * notification on create and removing it on destroy. Each non-null start intent is relayed as a
 * broadcast with the REMOTE_CONTROL action. Binding is not supported, since onBind returns null.
 */
package com.solvilix.tools.media.ic;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.solvilix.lib.anr.mt.MethodTrace;
import com.solvilix.tools.media.log.MediaLog;

/**
 * 以前台服务运行，将收到的线控事件转发为广播。
 */
public class RemoteControlService extends Service {
    public RemoteControlService() {
        MethodTrace.enter(21750);
        MethodTrace.exit(21750);
    }

    @Override
    public IBinder onBind(Intent intent) {
        MethodTrace.enter(21751);
        MethodTrace.exit(21751);
        return null;
    }

    @Override
    public void onCreate() {
        MethodTrace.enter(21752);
        super.onCreate();
        startForegroundNotification();
        MethodTrace.exit(21752);
    }

    @Override
    public void onDestroy() {
        MethodTrace.enter(21753);
        cancelNotification();
        super.onDestroy();
        MethodTrace.exit(21753);
    }

    private void cancelNotification() {
        MethodTrace.enter(21754);
        // Below O no foreground notification was started, so there is nothing to stop or cancel.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            MethodTrace.exit(21754);
            return;
        }

        // Takes the service out of the foreground and removes its notification; the cancel below
        // also clears the same id.
        stopForeground(true);

        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            // Same id that startForeground uses, so this targets the notification posted in
            // onCreate.
            manager.cancel(19950521);
        }
        MethodTrace.exit(21754);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        MethodTrace.enter(21755);
        // Passes the start arguments to PushAutoTrackHelper before any handling.
        PushAutoTrackHelper.onServiceStartCommand(this, intent, flags, startId);
        // A null intent, as on a sticky restart by the system, sends nothing.
        if (intent != null) {
            MediaLog.log("send event from inactive state");
            // The copy keeps the extras and data of the received intent; clearing the component
            // makes the broadcast resolve by the new action instead of targeting this service.
            Intent toSend = new Intent(intent);
            toSend.setComponent(null);
            toSend.setAction("com.solvilix.media.REMOTE_CONTROL");
            sendBroadcast(toSend);
        }
        // The base Service result decides whether the system restarts the service after it is
        // killed.
        final int result = super.onStartCommand(intent, flags, startId);
        MethodTrace.exit(21755);
        return result;
    }

    private void startForegroundNotification() {
        MethodTrace.enter(21756);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            MethodTrace.exit(21756);
            return;
        }

        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            MethodTrace.exit(21756);
            return;
        }

        final String channelId = "media_remote_control";
        // The channel is created once; later starts reuse it because getNotificationChannel then
        // no longer returns null.
        if (manager.getNotificationChannel(channelId) == null) {
            NotificationChannel channel = new NotificationChannel(channelId, "示例播放器线控", NotificationManager.IMPORTANCE_MIN);
            channel.setDescription("用于播放器线控");
            // No sound, together with minimum importance, keeps the notification quiet.
            channel.setSound(null, null);
            manager.createNotificationChannel(channel);
        }

        // The notification carries only a small icon; its id must match the one cancelled in
        // cancelNotification.
        startForeground(19950521, new Notification.Builder(this, channelId).setSmallIcon(android.R.drawable.ic_media_play).build());
        MethodTrace.exit(21756);
    }
}
