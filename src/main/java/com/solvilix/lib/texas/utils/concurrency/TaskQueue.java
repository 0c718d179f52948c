/*
 * Defines a queue contract with two ways to run a Task: post for asynchronous runs reported
 * through a Callback, and execute for a synchronous run that returns the result or throws. A Token
 * tags posted work so cancel can drop it, and it carries an expired flag. TokenExpiredException
 * holds the token it refers to.
 */
package com.solvilix.lib.texas.utils.concurrency;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 任务队列，异步调度线程任务
 *
 */
public interface TaskQueue {

    /**
     * Drops work posted with this token that has not started; in HandlerTaskQueue it does nothing
     * when no task was ever posted.
     */
    void cancel(Token token);

    /**
     * 异步提交任务
     */
    <A, R> void post(Token token, @NonNull A arg,
                     @NonNull Task<A, R> task,
                     @NonNull Callback<A, R> callback);

    /**
     * 同步执行任务
     */
    <A, R> R execute(Token token, @NonNull A arg, @NonNull Task<A, R> task)
            throws Throwable;


    class Token {

        /**
         * Shared by all tokens, so ids start at 1 and stay distinct until the int counter wraps
         * after about 2.1 billion tokens.
         */
        private static final AtomicInteger sCounter = new AtomicInteger();

        private final int tokenId;
        /**
         * Volatile so a flag set on one thread is seen by code on another thread that checks
         * isExpired.
         */
        private volatile boolean expired;

        private Token() {
            expired = false;
            tokenId = sCounter.incrementAndGet();
        }

        public static Token create() {
            return new Token();
        }

        /**
         * A token may be expired once; a second call throws IllegalStateException, and no method
         * clears the flag.
         */
        public void expire() {
            if (expired) {
                throw new IllegalStateException("destroy token twice");
            }
            expired = true;
        }

        public int getId() {
            return tokenId;
        }

        public boolean isExpired() {
            return expired;
        }

        @Override
        public String toString() {
            return "Token{" +
                    "mId=" + tokenId +
                    ", mExpired=" + expired +
                    '}';
        }
    }

    class TokenExpiredException extends Exception {

        private final Token mToken;

        public TokenExpiredException(String message, Token token) {
            super(message);
            mToken = token;
        }

        public Token getToken() {
            return mToken;
        }

        @Override
        public String toString() {
            return "TokenExpiredException{" +
                    "mToken=" + mToken +
                    "," + "msg=" + getMessage() +
                    '}';
        }
    }

    /**
     * In HandlerTaskQueue each posted task gets onStart, then onSuccess with the result or onError
     * with the thrown exception, all on the worker thread.
     */
    interface Callback<A, R> {

        @WorkerThread
        void onStart(Token token, A arg);

        @WorkerThread
        void onSuccess(Token token, A arg, R ret);

        @WorkerThread
        void onError(Token token, A arg, Throwable ex);
    }

    interface Task<A, R> {
        /**
         * Any Throwable thrown here reaches the caller of execute, or onError for posted tasks.
         */
        R run(Token token, A arg) throws Throwable;
    }
}
