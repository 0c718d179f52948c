/*
 * Second step of each download attempt: writes the response body to the task's path through
 * FileUtils, with a ProgressThrottle for progress and a CancelCheck for cancellation. A write
 * returning null becomes DownloadException code 2.
 */
package com.solvilix.tools.downloader;

import rx.functions.Func1;

import okhttp3.ResponseBody;

import retrofit2.Response;

import rx.Observable;

import app.storage.FileUtils;
import utils.PathUtils;

class ResponseWriter implements Func1<Response<ResponseBody>, Observable<TaskManager.Result2>> {
    final RunningTask task;
    final TaskManager manager;

    ResponseWriter(TaskManager manager, RunningTask task) {
        this.manager = manager;
        this.task = task;
    }

    @Override
    public Observable<TaskManager.Result2> call(Response<ResponseBody> r) {
        boolean ret = FileUtils.writeStream(
                PathUtils.getDir(task.getTask().getPath()),
                PathUtils.getFileName(task.getTask().getPath()),
                r.body().byteStream(),
                new ProgressThrottle(ResponseWriter.this),
                new CancelCheck(ResponseWriter.this)
        ) != null;
        // A cancelled task counts as success, so TaskManager stops trying urls; its doOnNext then
        // sees state 301 and reports the cancel.
        if (ret || task.getState() == 301) {
            return Observable.just(manager.new Result2(true, null));
        }
        return Observable.error(new DownloadException(2, task.getTask()));
    }


}
