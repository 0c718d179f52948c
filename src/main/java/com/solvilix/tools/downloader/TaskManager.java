/*
 * Runs the downloads of one antName inside DownloadService. addTasks wraps each DownloadTask in a
 * RunningTask, records it by uid and queues it. processQueue then takes up to maxConcurrent tasks
 * per batch, runs them in parallel on the io scheduler, and starts the next batch only once the
 * whole batch has completed. Each task goes through processTask, which skips cancelled tasks,
 * HEAD-checks the urls, then tries them in order through downloadUrl with retries. Every state
 * change is reported through the shared TaskCallbacks, and an empty queue posts a
 * StopServiceEvent.
 */
package com.solvilix.tools.downloader;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

import api.DownloadHttpApi;
import org.greenrobot.eventbus.EventBus;
import event.StopServiceEvent;
import rx.functions.Action0;
import rx.functions.Func2;
import rx.functions.Action1;
import rx.functions.Func1;

import okhttp3.ResponseBody;

import retrofit2.Response;

import rx.Observable;
import rx.Scheduler;
import rx.Subscriber;
import rx.Subscription;
import rx.schedulers.Schedulers;

import utils.LogUtils;

/**
 * Desc  : 负责管理在Service中执行的所有任务
 */

class TaskManager {

    /**
     * Outcome of one url's download: success with a null error, or failure with the error that
     * ended the last attempt.
     */
    class Result2 {
        boolean success;
        Throwable error;

        public Result2(boolean success, Throwable error) {
            this.success = success;
            this.error = error;
        }
    }

    /**
     * Tasks waiting for a batch, in submission order.
     */
    private BlockingQueue<RunningTask> pendingQueue;
    /**
     * Every task added, by uid. Cancels look here, so they reach queued, running and finished
     * tasks alike; entries stay until shutdown.
     */
    private ConcurrentHashMap<String, RunningTask> tasksByUid;
    /**
     * At most this many tasks are drained into one batch, so at most this many run at once.
     */
    private int maxConcurrent = 8;
    private Context context;
    /**
     * Start id of the latest submit command, posted with StopServiceEvent when processQueue finds
     * the queue empty.
     */
    private int commandId = 0;
    /**
     * The live batch: non-null and not unsubscribed means a batch is running.
     */
    private Subscription subscription;
    /**
     * Shared with DownloadService.groups for this antName, so callbacks registered at submit time
     * receive this manager's events.
     */
    TaskCallbacks callbacks;
    private String antName;

    TaskManager(Context context, String antName, TaskCallbacks callbacks) {
        this.context = context;
        this.antName = antName;
        this.callbacks = callbacks;
        this.pendingQueue = new LinkedBlockingQueue<>();
        this.tasksByUid = new ConcurrentHashMap<>();
    }


    /**
     * Example: flags 3 with check 2 gives 3 & 2 = 2, so true.
     */
    private boolean hasFlag(int flags, int check) {
        return (flags & check) != 0;
    }

    /**
     * HEAD-requests url and, when the response is successful, stores its Content-Length and
     * Last-Modified on the task. It emits true whenever any response arrives, whatever its status,
     * and false only when the request still errors after its retries.
     */
    private Observable<Boolean> checkUrl(final RunningTask task, final String url) {
        return DownloadHttpApi.getInstance()
                .head(url)
                .flatMap(new Func1<Response<Void>, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(Response<Void> response) {
                        if (response.isSuccessful()) {
                            // A missing or non-numeric header becomes -1.
                            long contentLength = parseContentLength(response.headers().get("Content-Length"));
                            String lastModify = response.headers().get("Last-Modified");
                            task.setRemoteInfo(contentLength, lastModify);
                        }
                        return Observable.just(true).asObservable();
                    }
                })
                .retry(task.getTask().getMaxRetries())
                .onErrorResumeNext(new Func1<Throwable, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(Throwable throwable) {
                        log("check failed. throwable:" + throwable.getMessage() + " url:" + url);
                        return Observable.just(false).asObservable();
                    }
                });
    }

    private void log(String msg) {
        LogUtils.log("<" + antName + ">" + msg);
    }


    /**
     * Downloads one url with retries. Because retryWhen resubscribes to the whole chain, the Wi-Fi
     * check, the GET and the write all run again on each attempt. Errors never leave this method;
     * they become Result2(false, error).
     */
    private Observable<Result2> downloadUrl(final RunningTask task, final String url) {
        // Sits outside the retried chain, so it is reported once per url, not once per attempt.
        callbacks.notifyDownloadStart(task, url);
        Observable<Result2> chain = Observable.just(task)
                .flatMap(new Func1<RunningTask, Observable<Response<ResponseBody>>>() {
                    @Override
                    public Observable<Response<ResponseBody>> call(RunningTask task) {
                        // flag 2: download only over Wi-Fi
                        if (hasFlag(task.getTask().getFlags(), 2) && !isWifi()) {
                            return Observable.error(new DownloadException(3, task.getTask()));
                        }
                        return DownloadHttpApi.getInstance().download(url);
                    }
                })
                .flatMap(new ResponseWriter(this, task))
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        callbacks.notifyDownloadError(task, url, throwable);
                    }
                });
        // No retries: the first error becomes a failed Result2.
        if (task.getTask().getMaxRetries() <= 0) {
            return chain.onErrorReturn(new Func1<Throwable, Result2>() {
                @Override
                public Result2 call(Throwable throwable) {
                    return new Result2(false, throwable);
                }
            });
        } else {
            // Each error is paired with the next number from 1 to maxRetries+1. Numbers up to
            // maxRetries emit and trigger a resubscription; the one after rethrows. With
            // maxRetries 2, errors 1 and 2 retry and error 3 ends it, so three attempts in all.
            return chain.retryWhen(new Func1<Observable<? extends Throwable>, Observable<?>>() {
                @Override
                public Observable<?> call(Observable<? extends Throwable> attempts) {
                    return attempts
                            .zipWith(Observable.range(1, task.getTask().getMaxRetries() + 1), new Func2<Throwable, Integer, RetryAttempt>() {
                                @Override
                                public RetryAttempt call(Throwable throwable, Integer attempt) {
                                    return new RetryAttempt(throwable, attempt);
                                }
                            })
                            .flatMap(new Func1<RetryAttempt, Observable<?>>() {
                                @Override
                                public Observable<?> call(RetryAttempt ra) {
                                    if (ra.attempt <= task.getTask().getMaxRetries()) {
                                        return Observable.just(ra.attempt);
                                    }
                                    return Observable.error(ra.error);
                                }
                            });
                }
            }).onErrorReturn(new Func1<Throwable, Result2>() {
                @Override
                public Result2 call(Throwable throwable) {
                    return new Result2(false, throwable);
                }
            });
        }
    }

    /**
     * True only when the active network is Wi-Fi; a null context, as after shutdown, or no active
     * network counts as not Wi-Fi.
     */
    private boolean isWifi() {
        if (context == null) {
            return false;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo info = connectivityManager.getActiveNetworkInfo();
            if (info != null && info.getType() == ConnectivityManager.TYPE_WIFI) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only one batch runs at a time. Later calls return early while a subscription is live.
     * Synchronized, so a check and the start of a batch are not split by another call.
     */
    private synchronized void processQueue() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            return;
        }
        // An empty queue means this manager has nothing left; the service then decides whether to
        // stop, using the latest submit's start id.
        if (pendingQueue.isEmpty()) {
            EventBus.getDefault().post(new StopServiceEvent(this.commandId));
            return;
        }
        // The batch's tasks run in parallel, and toList emits only once all have finished, so
        // onCompleted marks the end of the whole batch.
        subscription = runBatch(takeBatch())
                .toList()
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<List<RunningTask>>() {
                    @Override
                    public void onNext(List<RunningTask> tasks) {
                        log("onNext: ");
                    }

                    @Override
                    public void onCompleted() {
                        log("onCompleted");
                        // Ends this batch before the next check runs, so that check does not see
                        // it as live.
                        unsubscribe();
                        // Pulls the next batch after this one completes, or posts the stop event
                        // if the queue is empty. The worker's thread is released afterwards.
                        final Scheduler.Worker worker = Schedulers.newThread().createWorker();
                        worker.schedule(new Action0() {
                            @Override
                            public void call() {
                                processQueue();
                                worker.unsubscribe();
                            }
                        });
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        log("illegal onError" + throwable.getMessage());
                    }
                });
    }

    /**
     * Deferred: the queue is drained when the chain is subscribed on the io scheduler, not when
     * processQueue builds it. drainTo moves at most maxConcurrent tasks in queue order; an empty
     * queue completes without a list.
     */
    private Observable<List<RunningTask>> takeBatch() {
        return Observable.create(new Observable.OnSubscribe<List<RunningTask>>() {
            @Override
            public void call(Subscriber<? super List<RunningTask>> subscriber) {
                if (pendingQueue.isEmpty()) {
                    subscriber.onCompleted();
                    return;
                }
                List<RunningTask> batch = new ArrayList<>();
                try {
                    int count = pendingQueue.drainTo(batch, maxConcurrent);
                    log("request task count = " + count);
                    subscriber.onNext(batch);
                    subscriber.onCompleted();
                } catch (Exception e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
            }
        });
    }

    /**
     * State goes to 5 on start. It then becomes 101 if the task is already downloaded, or 11 for
     * the url check and 21 for the download, ending at 101 on success or 201 on failure; a
     * cancelled task stays at 301.
     */
    private Observable<RunningTask> processTask(final RunningTask task) {
        // A task cancelled while it waited in the queue ends cancelled without starting.
        if (task.getState() == 301) {
            callbacks.notifyCanceled(task);
            return Observable.just(task).asObservable();
        }
        task.setState(5);
        callbacks.notifyStart(task);
        task.prepare();
        // Without flag 1, a task whose isDownloaded() is true ends at 101 with no network use.
        if (!hasFlag(task.getTask().getFlags(), 1)) {
            if (task.isDownloaded()) {
                task.setState(101);
                callbacks.notifyExists(task);
                return Observable.just(task).asObservable();
            }
        }
        task.setState(11);
        // The HEAD checks run over all urls; the first url that got any response yields true, and
        // none yields false.
        return Observable.from(task.getTask().getUrls())
                .flatMap(new Func1<String, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(String url) {
                        return checkUrl(task, url);
                    }
                })
                .firstOrDefault(false, new Func1<Boolean, Boolean>() {
                    @Override
                    public Boolean call(Boolean ok) {
                        return ok;
                    }
                })
                .doOnNext(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        callbacks.notifyCheckResult(task, aBoolean);
                    }
                })
                .map(new Func1<Boolean, RunningTask>() {
                    @Override
                    public RunningTask call(Boolean aBoolean) {
                        return task;
                    }
                })
                .flatMap(new Func1<RunningTask, Observable<RunningTask>>() {
                    @Override
                    public Observable<RunningTask> call(final RunningTask running) {
                        running.setState(21); //开始下载
                        // concatMap tries the urls one after another, preferred url first, and
                        // subscribes to the next only after the current one finishes.
                        return Observable.from(running.getTask().getUrls())
                                .concatMap(new Func1<String, Observable<Result2>>() {
                                    @Override
                                    public Observable<Result2> call(String s) {
                                        return downloadUrl(running, s);
                                    }
                                })
                                .firstOrDefault(new Result2(false, new DownloadException(1, running.getTask())), new Func1<Result2, Boolean>() {
                                    @Override
                                    public Boolean call(Result2 r) {
                                        if (r.success) {
                                            return true;
                                        }
                                        if (!(r.error instanceof DownloadException)) {
                                            return r.success;
                                        } else {
                                            DownloadException de = (DownloadException) r.error;
                                            if (de.getErrorCode() != 1) {
                                                return true;
                                            }
                                            return r.success;
                                        }
                                    }
                                })
                                .doOnNext(new Action1<Result2>() {
                                    @Override
                                    public void call(Result2 result) {
                                        // A task cancelled during its write arrives here with
                                        // success from ResponseWriter; its state stays 301 and
                                        // only the cancel is reported.
                                        if (running.getState() != 301) {
                                            if (result.success) {
                                                running.setState(101);
                                                callbacks.notifySuccess(running);
                                            } else {
                                                running.setState(201);
                                                callbacks.notifyFailure(running, result.error);
                                            }
                                        } else {
                                            callbacks.notifyCanceled(running);
                                        }

                                    }
                                }).map(new Func1<Result2, RunningTask>() {
                                    @Override
                                    public RunningTask call(Result2 result) {
                                        return running;
                                    }
                                });
                    }
                });
    }

    /**
     * Pairs a failed attempt's error with its 1-based attempt number for the retry check.
     */
    private class RetryAttempt {
        Throwable error;
        Integer attempt;

        public RetryAttempt(Throwable error, Integer attempt) {
            this.error = error;
            this.attempt = attempt;
        }
    }


    /**
     * Flattens the batch list into single tasks, and flatMap subscribes to all of them at once,
     * each on the io scheduler, so the whole batch downloads in parallel.
     */
    private Observable<RunningTask> runBatch(Observable<List<RunningTask>> batch) {
        return batch
                .flatMap(new Func1<List<RunningTask>, Observable<RunningTask>>() {
                    @Override
                    public Observable<RunningTask> call(List<RunningTask> tasks) {
                        return Observable.from(tasks);
                    }
                })
                .flatMap(new Func1<RunningTask, Observable<RunningTask>>() {
                    @Override
                    public Observable<RunningTask> call(RunningTask task) {
                        return processTask(task).subscribeOn(Schedulers.io()).asObservable();
                    }
                });
    }

    /**
     * Example: "1024" gives 1024; null or "abc" gives -1.
     */
    private long parseContentLength(String contentLength) {
        if (contentLength == null) return -1L;
        long ret = -1L;
        try {
            ret = Long.parseLong(contentLength);
        } catch (NumberFormatException ignored) {
        }
        return ret;
    }

    /**
     * Cancelling only sets state 301: queued tasks are then skipped in processTask, and running
     * ones see it through CancelCheck and at the end of processTask. An idle manager has nothing
     * to stop, so it posts the StopServiceEvent for this command at once.
     */
    void cancelTasks(ArrayList<String> uids, int commandId) {
        if (!isBusy()) {
            EventBus.getDefault().post(new StopServiceEvent(commandId));
        }
        for (Map.Entry<String, RunningTask> next : tasksByUid.entrySet()) {
            if (uids.contains(next.getKey())) {
                next.getValue().setState(301);
            }
        }
    }

    /**
     * Like cancelTasks, but for every task held, whether queued, running or already finished.
     */
    void cancelAll(int commandId) {
        if (!isBusy()) {
            EventBus.getDefault().post(new StopServiceEvent(commandId));
        }
        for (Map.Entry<String, RunningTask> next : tasksByUid.entrySet()) {
            next.getValue().setState(301);
        }
    }

    /**
     * Records commandId first, so the StopServiceEvent posted when this work drains carries the
     * newest start id.
     */
    void addTasks(ArrayList<DownloadTask> tasks, int commandId) {
        this.commandId = commandId;
        List<RunningTask> list = new ArrayList<>();
        for (DownloadTask task : tasks) {
            log(task.toString());
            RunningTask wrapper = new RunningTask(task);
            list.add(wrapper);
            // A duplicate uid replaces the earlier map entry, though both wrappers are queued.
            tasksByUid.put(task.getUid(), wrapper);
        }
        pendingQueue.addAll(list);
        // If a batch is live, this returns at once, and the new tasks are picked up when that
        // batch completes.
        processQueue();
    }

    /**
     * Busy while tasks wait in the queue or a batch is still subscribed.
     */
    boolean isBusy() {
        return !pendingQueue.isEmpty() || (subscription != null && !subscription.isUnsubscribed());
    }

    /**
     * Drops queued tasks and ends the running batch. Clearing callbacks clears the group shared
     * through DownloadService.groups, and the null context makes isWifi answer false from then on.
     */
    void shutdown() {
        pendingQueue.clear();
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        tasksByUid.clear();
        callbacks.clear();
        context = null;
    }

}
