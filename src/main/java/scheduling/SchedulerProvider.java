package scheduling;

import rx.Scheduler;
import rx.android.schedulers.AndroidSchedulers;

/**
 * The schedulers that results are delivered on: the main thread.
 */
public class SchedulerProvider {

    public static Scheduler main() {
        return AndroidSchedulers.mainThread();
    }

    public static Scheduler mainThread() {
        return main();
    }

    public static Scheduler callbackScheduler() {
        return main();
    }
}
