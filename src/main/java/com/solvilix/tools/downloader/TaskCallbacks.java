/*
 * Keeps a map from task uid to that task's callbacks, which the notify methods look up by the uid
 * of the RunningTask they are given. Start, check, download-start, download-error and progress
 * notifications leave the callbacks in place. Exists, success, failure and cancel notifications
 * remove them first, so a later notification for that uid reaches no one until callbacks are added
 * again.
 */
package com.solvilix.tools.downloader;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import callback.DownloadCallback;

/**
 * The callbacks of one antName, by task uid: each notification reaches the callbacks registered
 * for its task, and a task's callbacks are dropped once it has ended.
 */
class TaskCallbacks {
    private final Map<String, List<DownloadCallback>> callbacks = new ConcurrentHashMap<>();

    /**
     * A uid may hold several callbacks, called in the order they were added; adding the same
     * callback twice makes it hear each event twice.
     */
    void addCallback(DownloadCallback callback, String uid) {
        List<DownloadCallback> list = callbacks.get(uid);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            callbacks.put(uid, list);
        }
        list.add(callback);
    }

    /**
     * Drops the callbacks of every uid, including tasks still running, whose later events then
     * reach no one.
     */
    void clear() {
        callbacks.clear();
    }

    void notifyStart(RunningTask rt) {
        for (DownloadCallback callback : of(rt)) {
            callback.onStart(rt.getTask());
        }
    }

    void notifyExists(RunningTask rt) {
        for (DownloadCallback callback : end(rt)) {
            callback.onExists(rt.getTask());
        }
    }

    void notifyCheckResult(RunningTask rt, Boolean reachable) {
        for (DownloadCallback callback : of(rt)) {
            callback.onCheckResult(rt.getTask(), reachable, rt.getContentLength(), rt.getLastModified());
        }
    }

    void notifyDownloadStart(RunningTask rt, String url) {
        for (DownloadCallback callback : of(rt)) {
            callback.onDownloadStart(rt.getTask(), url);
        }
    }

    void notifyDownloadError(RunningTask rt, String url, Throwable error) {
        for (DownloadCallback callback : of(rt)) {
            callback.onDownloadError(rt.getTask(), url, error);
        }
    }

    /**
     * The total is the HEAD check's Content-Length, which stays -1 when it was unknown or never
     * set.
     */
    void notifyProgress(RunningTask rt, Long bytes) {
        for (DownloadCallback callback : of(rt)) {
            callback.onProgress(rt.getTask(), bytes, rt.getContentLength());
        }
    }

    void notifySuccess(RunningTask rt) {
        for (DownloadCallback callback : end(rt)) {
            callback.onSuccess(rt.getTask());
        }
    }

    void notifyFailure(RunningTask rt, Throwable error) {
        for (DownloadCallback callback : end(rt)) {
            callback.onFailure(rt.getTask(), error);
        }
    }

    void notifyCanceled(RunningTask rt) {
        for (DownloadCallback callback : end(rt)) {
            callback.onCanceled(rt.getTask());
        }
    }

    /**
     * With nothing registered, the loop gets an empty list that is not stored, so the map gains no
     * entry for that uid.
     */
    private List<DownloadCallback> of(RunningTask rt) {
        List<DownloadCallback> list = callbacks.get(rt.getTask().getUid());
        return list != null ? list : new CopyOnWriteArrayList<DownloadCallback>();
    }

    /** The task's callbacks, which are then dropped: the task has ended. */
    private List<DownloadCallback> end(RunningTask rt) {
        // Removed before the loop runs, so a callback added for this uid during or after the loop
        // goes into a new list.
        List<DownloadCallback> list = callbacks.remove(rt.getTask().getUid());
        return list != null ? list : new CopyOnWriteArrayList<DownloadCallback>();
    }
}
