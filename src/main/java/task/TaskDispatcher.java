/*
 * Defines how asynchronous task results reach callbacks. Subclasses implement post and cancel,
 * keyed by a TaskQueue.Token, and deliver each TaskMessage to listeners. A TaskMessage carries a
 * result value or Throwable in data, an extra object and a what code. Messages are pooled: obtain
 * polls POOL or creates one, fills it and calls stop(). onStart clears the fields and offers the
 * message back. The getters treat isStarted() as recycled and refuse to read.
 */
package task;

import androidx.annotation.Nullable;

import com.solvilix.lib.texas.utils.concurrency.TaskQueue;

import java.util.ArrayList;
import java.util.List;

import texas.util.BoundedQueue;
import texas.util.OneShotTask;

/**
 * 用于分发异步线程的返回结果或异常
 */
public abstract class TaskDispatcher {

    /**
     * 注册异步任务事件监听器，按注册顺序依次分发
     */
    protected List<Callback> listeners = new ArrayList<>();

    /**
     * No null or duplicate check; a callback added twice is offered each message twice.
     */
    public void addListener(Callback listener) {
        listeners.add(listener);
    }

    public interface Callback {

        /**
         * 消费异步任务的结果，返回 true 时不再分发给后续监听器
         */
        boolean handle(
                TaskQueue.Token task,
                TaskMessage taskMessage
        );

    }


    public abstract void cancel(TaskQueue.Token task);

    public abstract void post(TaskQueue.Token task, TaskMessage taskMessage);

    /**
     * 异步任务的结果，从对象池中复用
     */
    public static class TaskMessage extends OneShotTask {
        /**
         * Capacity 32 idle messages; when poll returns null, obtain allocates a new one.
         */
        private static final BoundedQueue<TaskMessage> POOL = new BoundedQueue<>(32);
        private int what;
        private Object obj;
        private Object data;
        private TaskQueue.Token task;
        /**
         * Private so instances come only from obtain.
         */
        private TaskMessage(){}

        /**
         * return true if the task ended with an exception
         */
        public boolean isThrowable() {
            // Null data and any non-Throwable value both count as success.
            return data instanceof Throwable;
        }

        @Nullable
        public <A> A getObj(Class<A> clazz) {
            // Returns null both for a null obj and a mismatched type, e.g. getObj(String.class)
            // when obj is an Integer.
            if (clazz.isInstance(obj)) {
                return (A) obj;
            }
            return null;
        }

        /**
         * throws IllegalStateException if this message has been recycled.
         */
        public Throwable getThrowable() {
            // Does not check isThrowable. On a success message, non-Throwable data fails the cast
            // and null data returns null.
            if (isStarted()) {
                throw new IllegalStateException("try to read value with recycled message");
            }
            return (Throwable) data;
        }

        /**
         * throws IllegalStateException if this task is throwable() or the message has been recycled.
         */
        public <V> V getValue() {
            // The exception check runs first. Recycling sets data to null, so a recycled message
            // reports the recycled error.
            if (isThrowable()) {
                throw new IllegalStateException("try to read value with exception");
            }
            if (isStarted()) {
                throw new IllegalStateException("try to read value with recycled message");
            }
            // V is inferred at the call site, so a wrong type surfaces as ClassCastException where
            // the caller assigns the result.
            return (V) data;
        }

        @Override
        protected void onStart() {
            // Drops references so pooled messages hold no results. what is left as is, and obtain
            // overwrites it.
            this.data = null;
            this.obj = null;
            this.task = null;
            POOL.offer(this);
        }

        public static TaskMessage obtain(int what, Object obj, Object data) {
            TaskMessage message = POOL.poll();
            if (message == null) {
                message = new TaskMessage();
            }
            message.what = what;
            message.obj = obj;
            message.data = data;
            message.stop();
            return message;
        }

        public TaskQueue.Token getTask() {
            return task;
        }

        /**
         * Set by post in the dispatcher, not by obtain, so getTask returns null until the message
         * is posted.
         */
        public void setTask(TaskQueue.Token task) {
            this.task = task;
        }

        public int getWhat() {
            return what;
        }
    }

}
