/*
 * Public entry point for downloads: each static method forwards unchanged to DownloadService,
 * which packs the request into an intent and starts the service. submitTask returns the task's uid
 * (or "" without a context), which cancelTask later takes.
 */
package com.solvilix.tools.downloader;

import android.content.Context;

import java.util.concurrent.atomic.AtomicInteger;

import callback.DownloadCallback;

/**
 * 所有跟下载有关的操作，请用这个。
 */
public class DownloadApi {

    private static AtomicInteger idCounter = new AtomicInteger();

    public static void cancelTask(Context context, String uid, String antName) {
        DownloadService.cancelTask(context, uid, antName);
    }

    public static String submitTask(Context context, DownloadTask task, String antName, DownloadCallback callback) {
        return DownloadService.submitTask(context, task, antName, callback);
    }


}
