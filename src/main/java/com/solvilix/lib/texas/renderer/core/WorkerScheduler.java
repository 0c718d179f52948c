package com.solvilix.lib.texas.renderer.core;

import com.solvilix.lib.texas.utils.concurrency.TaskQueue;

import task.TaskDispatcher;

/**
 * The worker threads of a TexasView: layout runs on the compute queue, paragraph painting for
 * surface views on the renderer queue, image loading on the misc queue. Results and errors come
 * back in order on the main thread through the task dispatcher; those of an expired token are
 * dropped. The queues and the dispatcher are injected by the Texas component.
 */
public class WorkerScheduler {
    TaskQueue miscTaskQueue;
    TaskQueue rendererTaskQueue;
    TaskQueue computeTaskQueue;
    TaskDispatcher taskDispatcher;

    public void addListener(TaskDispatcher.Callback listener) {
        taskDispatcher.addListener(listener);
    }

    public <A, R> void compute(TaskQueue.Token token, A arg, TaskQueue.Task<A, R> task, int what) {
        post(computeTaskQueue, token, arg, task, what);
    }

    public <A, R> void render(TaskQueue.Token token, A arg, TaskQueue.Task<A, R> task, int what) {
        post(rendererTaskQueue, token, arg, task, what);
    }

    public <A, R> void misc(TaskQueue.Token token, A arg, TaskQueue.Task<A, R> task, int what) {
        post(miscTaskQueue, token, arg, task, what);
    }

    /**
     * Hands a result (or a Throwable) to the main thread's listeners, unless the token expired.
     */
    public void dispatch(TaskQueue.Token token, int what, Object arg, Object result) {
        if (!token.isExpired()) {
            taskDispatcher.post(token, TaskDispatcher.TaskMessage.obtain(what, arg, result));
        }
    }

    /**
     * Drops the token's work still waiting in any queue and its results not yet delivered.
     */
    public void cancel(TaskQueue.Token token) {
        computeTaskQueue.cancel(token);
        rendererTaskQueue.cancel(token);
        miscTaskQueue.cancel(token);
        taskDispatcher.cancel(token);
    }

    private <A, R> void post(TaskQueue queue, TaskQueue.Token token, A arg, TaskQueue.Task<A, R> task, final int what) {
        queue.post(token, arg, task, new TaskQueue.Callback<A, R>() {
            @Override
            public void onStart(TaskQueue.Token token, A arg) {
            }

            @Override
            public void onSuccess(TaskQueue.Token token, A arg, R ret) {
                dispatch(token, what, arg, ret);
            }

            @Override
            public void onError(TaskQueue.Token token, A arg, Throwable ex) {
                dispatch(token, what, arg, ex);
            }
        });
    }
}
