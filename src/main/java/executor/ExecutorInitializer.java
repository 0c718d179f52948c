/*
 * When init runs, it routes Schedulers.io() through an RxJavaHooks override to a scheduler backed
 * by one static pool, with threads named app-io-1, app-io-2 and so on. pool() creates that pool
 * once per process, and its size comes from the first instance that creates it. A later instance
 * with another maxThreads reuses the existing pool.
 */
package executor;

import android.content.Context;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import log.Logger;
import modules.BootModule;
import rx.Scheduler;
import rx.functions.Func1;
import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

/**
 * Boot module of the background threads: the app's I/O work (Schedulers.io()) runs on one pool of
 * at most the given number of threads; idle threads end after a minute.
 */
public class ExecutorInitializer implements BootModule {
    private static ThreadPoolExecutor ioPool;

    private final int maxThreads;

    public ExecutorInitializer(int maxThreads) {
        this.maxThreads = maxThreads;
    }

    @Override
    public void init(Context context) {
        // Each init call wraps the same shared pool in a new Scheduler.
        final Scheduler ioScheduler = Schedulers.from(pool(maxThreads));
        RxJavaHooks.setOnIOScheduler(new Func1<Scheduler, Scheduler>() {
            @Override
            public Scheduler call(Scheduler scheduler) {
                return ioScheduler;
            }
        });
        Logger.info("ExecutorInitializer", "io pool of at most " + maxThreads + " threads");
    }

    private static synchronized ThreadPoolExecutor pool(int maxThreads) {
        if (ioPool == null) {
            final AtomicInteger count = new AtomicInteger();
            // The core and maximum sizes are equal and the queue is unbounded, so at most
            // maxThreads tasks run at once and the rest wait. For example, with 4 threads a fifth
            // task queues until one finishes. A maxThreads of 0 or less makes this constructor
            // throw IllegalArgumentException.
            ioPool = new ThreadPoolExecutor(maxThreads, maxThreads, 60, TimeUnit.SECONDS,
                    new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
                        @Override
                        public Thread newThread(Runnable r) {
                            return new Thread(r, "app-io-" + count.incrementAndGet());
                        }
                    });
            // Lets even the core threads end after 60 idle seconds, so an idle app keeps no I/O
            // threads.
            ioPool.allowCoreThreadTimeOut(true);
        }
        return ioPool;
    }
}
