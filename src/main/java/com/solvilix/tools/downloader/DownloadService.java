/*
 * Android service that runs download commands sent to it as intents. Static helpers on the caller
 * side build the intent (command type 1 submit, 2 cancel, 3 cancel all), register callbacks in the
 * static groups map and call startService. onStartCommand then dispatches each command to the
 * TaskManager for its antName. Managers live only as long as this service instance, while callback
 * groups are static and outlive it. The service stops itself when a StopServiceEvent arrives and
 * no manager is busy.
 */
package com.solvilix.tools.downloader;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.EventBus;
import callback.DownloadCallback;
import event.StopServiceEvent;
import utils.LogUtils;

/**
 * 内部使用的Service，所有跟下载有关的操作都在这个service里面操作。外部应该使用{@link DownloadApi}。
 */
public class DownloadService extends Service {

    /**
     * Callback groups by antName, static so that callbacks registered by the caller before the
     * service exists are found by the manager getManager creates later.
     */
    private static ConcurrentHashMap<String, TaskCallbacks> groups = new ConcurrentHashMap<>();
    /**
     * One TaskManager per antName; created in onCreate, so it is null until the service has been
     * created.
     */
    private ConcurrentHashMap<String, TaskManager> managers;

    static void cancelTask(Context context, String uid, String antName) {
        if (context == null) {
            log("cancel task failed. context = null");
            return;
        }
        // The single uid is wrapped in a list because the cancel command carries a uid list.
        ArrayList<String> uids = new ArrayList<>();
        uids.add(uid);
        sendCancelCommand(context, uids, antName);
    }

    static void sendCancelCommand(Context context, ArrayList<String> uids, String antName) {
        if (context == null) {
            log("cancel task failed. context = null");
            return;
        }
        Intent intent = new Intent(context, DownloadService.class);
        intent.putExtra("key_command_type", 2);
        intent.putStringArrayListExtra("key_task_uid_list", uids);
        intent.putExtra("key_ant_name", antName);
        context.startService(intent);
    }

    private static void log(String msg) {
        LogUtils.log(msg);
    }

    /**
     * Creates the manager for antName on first use and hands it the shared callback group for that
     * name.
     */
    private TaskManager getManager(String antName) {
        TaskManager manager = managers.get(antName);
        if (manager == null) {
            manager = new TaskManager(this, antName, getGroup(antName));
            managers.put(antName, manager);
        }
        return manager;
    }

    private static TaskCallbacks getGroup(String antName) {
        // computeIfAbsent on a ConcurrentHashMap keeps exactly one TaskCallbacks per name, even
        // when several threads ask at once.
        return groups.computeIfAbsent(antName, name -> new TaskCallbacks());
    }

    /**
     * Marks the listed uids cancelled in that antName's manager; a uid the manager does not hold
     * is ignored.
     */
    private void handleCancel(Intent intent, int commandId) {
        ArrayList<String> uids = intent.getStringArrayListExtra("key_task_uid_list");
        String antName = intent.getStringExtra("key_ant_name");
        TaskManager manager = getManager(antName);
        manager.cancelTasks(uids, commandId);
    }

    /**
     * Command type 3 marks every task the manager holds as cancelled, not only the queued ones.
     */
    private void handlePause(Intent intent, int commandId) {
        String antName = intent.getStringExtra("key_ant_name");
        TaskManager manager = getManager(antName);
        manager.cancelAll(commandId);
    }


    private void handleSubmit(Intent intent, int commandId) {
        ArrayList<DownloadTask> tasks = intent.getParcelableArrayListExtra("key_task_list");
        String an = intent.getStringExtra("key_ant_name");
        TaskManager manager = getManager(an);
        manager.addTasks(tasks, commandId);
    }

    static String submitTask(Context context, DownloadTask downloadTask, String antName, DownloadCallback callback) {
        if (context == null) {
            log("submit task failed. context = null");
            return "";
        }
        ArrayList<DownloadTask> tasks = new ArrayList<>();
        tasks.add(downloadTask);
        sendSubmitCommand(context, tasks, antName, callback);
        // The uid was set by generateUid inside sendSubmitCommand, so it matches the key the
        // callbacks were registered under.
        return downloadTask.getUid();
    }

    static List<String> sendSubmitCommand(Context context, ArrayList<DownloadTask> downloadTasks, String antName, DownloadCallback callback) {
        if (context == null) {
            log("submit task failed. context = null");
            return new ArrayList<>();
        }
        Intent intent = new Intent(context, DownloadService.class);
        intent.putParcelableArrayListExtra("key_task_list", downloadTasks);
        intent.putExtra("key_command_type", 1);
        List<String> uids = new ArrayList<>();
        // Each task gets a fresh uid here, on the caller's side, and its callbacks are registered
        // under that uid before startService, so they are in place before the service sees the
        // task.
        for (DownloadTask task : downloadTasks) {
            task.generateUid();
            uids.add(task.getUid());
            if (callback != null) {
                getGroup(antName).addCallback(callback, task.getUid());
            }
        }
        intent.putExtra("key_ant_name", antName);
        context.startService(intent);
        return uids;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        log("service onCreate");
        // Built before registering with EventBus, so onEvent never sees a null map.
        managers = new ConcurrentHashMap<>();
        // turn on event bus
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        log("service onDestroy");
        // Shutting down a manager clears its queue, ends its running batch and clears the callback
        // group it shares through groups.
        for (Map.Entry<String, TaskManager> next : managers.entrySet()) {
            next.getValue().shutdown();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // TODO: Return the communication channel to the service.
        return null;
    }

    @Subscribe
    public void onEvent(StopServiceEvent event) {
        // Any busy manager keeps the service alive; the event is ignored and a later one decides.
        for (Map.Entry<String, TaskManager> next : managers.entrySet()) {
            if (next.getValue().isBusy()) {
                return;
            }
        }
        int commandId = event.getStartId();
        // stopSelfResult stops the service only if commandId is the latest start id, so a command
        // that arrived after the recorded one keeps it running; a negative id falls back to an
        // unconditional stopSelf.
        if (commandId >= 0) {
            stopSelfResult(commandId);
        } else {
            stopSelf();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        PushAutoTrackHelper.onServiceStartCommand(this, intent, flags, startId);
        log("onStartCommand " + startId);
        // Nothing to dispatch without an intent.
        if (intent == null) {
            return Service.START_NOT_STICKY;
        }
        // A missing or unknown type (-1 by default) matches no case and does nothing.
        int commandType = intent.getIntExtra("key_command_type", -1);
        switch (commandType) {
            case 1:
                handleSubmit(intent, startId);
                break;
            case 3:
                handlePause(intent, startId);
                break;
            case 2:
                handleCancel(intent, startId);
                break;
        }
        // START_NOT_STICKY: if the process is killed, the system does not recreate the service to
        // redeliver these commands.
        return Service.START_NOT_STICKY;
    }
}
