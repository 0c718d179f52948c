/*
 * Runs posted tasks one at a time, in the order they were posted, on a single background thread
 * that starts the first time a task is posted and uses the given name. post wraps the token,
 * argument, task and callback in a pooled TaskMessage. It sends that as a Message whose what is
 * the token id, which lets cancel drop pending work by token. The handler calls the callback's
 * onStart, runs the task through execute, then reports onSuccess or onError and recycles the
 * TaskMessage. execute runs a task directly on the caller's thread.
 */
package com.solvilix.lib.texas.utils.concurrency;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import texas.util.BoundedQueue;
import texas.util.OneShotTask;

/**
 * 使用后台线程依序执行任务
 *
 */
public class HandlerTaskQueue implements TaskQueue {

    private final String threadName;
    /**
     * Null until the first post; volatile so the unsynchronized read in toString sees the
     * published handler.
     */
    private volatile TaskHandler handler;

    /**
     * @param threadName 后台线程名
     */
    public HandlerTaskQueue(String threadName) {
        this.threadName = threadName;
    }

    /**
     * Returns the shared handler, creating the HandlerThread and its handler on first need when
     * create is true. It is synchronized so concurrent first posts start only one thread, and
     * getLooper waits until the new thread's looper is ready.
     */
    private synchronized TaskHandler obtainHandler(boolean create) {
        if (handler != null) {
            return handler;
        }

        if (!create) {
            return null;
        }

        final HandlerThread thread = new HandlerThread(threadName);
        thread.start();

        handler = new TaskHandler(thread.getLooper());
        return handler;
    }

    @Override
    public synchronized void cancel(Token token) {
        // cancel cannot add HandlerThread
        final TaskHandler tmp = obtainHandler(false);
        if (tmp == null) {
            return;
        }
        // Removes every queued message whose what equals the token id; a task whose message is
        // already being handled still runs and calls back.
        tmp.removeMessages(token.getId());
    }

    @Override
    public <A, R> void post(Token token, @NonNull A arg,
                            @NonNull Task<A, R> task,
                            @NonNull Callback<A, R> callback) {
        final Message msg = Message.obtain();
        msg.what = token.getId();
        msg.obj = TaskMessage.obtain(token, arg, task, callback);
        // The first post starts the worker thread; tasks then run in the order their messages were
        // sent.
        obtainHandler(true).sendMessage(msg);
    }

    @Override
    public <A, R> R execute(Token token, @NonNull A arg, @NonNull Task<A, R> task)
            throws Throwable {
        // Runs on the calling thread; handleMessage calls it on the worker, so anything thrown by
        // run surfaces there as onError.
        return task.run(token, arg);
    }

    @Override
    public String toString() {
        return "AndroidMessageQueue{" +
                ", mHandler=" + handler +
                '}';
    }

    public static class TaskMessage extends OneShotTask {

        /**
         * Recycled TaskMessage objects shared by all queues, created with bound 32; obtain falls
         * back to a new object when the pool is empty.
         */
        private static final BoundedQueue<TaskMessage> pool = new BoundedQueue<>(32);
        private Token token;
        private Task task;
        private Callback callback;
        private Object arg;

        private TaskMessage() {
        }

        public static TaskMessage obtain(Token token, Object arg,
                                         @NonNull Task task,
                                         @NonNull Callback callback) {
            TaskMessage taskMessage = pool.poll();
            if (taskMessage == null) {
                taskMessage = new TaskMessage();
            }
            taskMessage.token = token;
            taskMessage.task = task;
            taskMessage.callback = callback;
            taskMessage.arg = arg;
            // Puts a reused object back into its stopped state before it is queued; handleMessage
            // calls start once the task and callbacks are done.
            taskMessage.stop();
            return taskMessage;
        }

        @Override
        protected void onStart() {
            task = null;
            callback = null;
            arg = null;
            token = null;
            // Clears all four references before pooling, so a message waiting in the pool keeps no
            // task, callback or argument alive.
            pool.offer(this);
        }
    }

    private class TaskHandler extends Handler {

        public TaskHandler(@NonNull Looper mLooper) {
            super(mLooper);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            // msg.obj is a TaskMessage here because post is the only place that sends messages to
            // this private handler.
            TaskMessage taskMsg = (TaskMessage) msg.obj;
            Token token = taskMsg.token;

            TaskQueue.Callback callback = taskMsg.callback;
            if (callback != null) {
                // onStart runs before the task and outside the try block, and it receives the same
                // argument later passed to run.
                callback.onStart(token, taskMsg.arg);
            }

            Task task = taskMsg.task;
            Object arg = taskMsg.arg;

            try {
                // onSuccess is inside the try, so an exception thrown by onSuccess is also
                // reported through onError.
                Object ret = execute(token, arg, task);
                if (callback != null) {
                    callback.onSuccess(token, arg, ret);
                }
            } catch (Throwable ex) {
                if (callback != null) {
                    callback.onError(token, arg, ex);
                }
            }
            // Recycling comes last because the fields above are read until here; after this call
            // obtain may hand the object out again.
            taskMsg.start();
        }
    }
}
