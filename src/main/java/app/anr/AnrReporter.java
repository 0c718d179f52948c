/*
 * Confirms that a caught ANR is real and hands a report to a listener. A caught ANR arms a
 * five-second timer. Either the timer firing or onAnrTraceWritten, whichever runs first, clears
 * the shared delayTask and calls submitAnrIssue, so only the first of the two submits. Submission
 * runs on the computation scheduler: it picks a timeout, checks the main queue and the process
 * error state, then gathers trace file paths, runtime stats and an error into the issue given to
 * the listener. lastReportTime limits both entry points to one attempt per 200 seconds.
 */
package app.anr;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.os.SystemClock;

import androidx.annotation.Nullable;

import log.Logger;

import com.solvilix.lib.anr.Anr;
import com.solvilix.lib.anr.ApplicationNotResponding;
import com.solvilix.lib.anr.dumper.AnrDumper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.schedulers.Schedulers;

/**
 * Confirms caught ANRs and submits them to the listener
 */
public class AnrReporter {

    private final Context context;
    /**
     * May be null; submitAnrIssue then does nothing.
     */
    private final Anr.Listener listener;
    /**
     * Recorded in the issue and passed to the fallback error; not otherwise read here.
     */
    private final Thread mainThread;

    /**
     * elapsedRealtime in ms of the last submission attempt. It is set before the ANR is confirmed,
     * so an unconfirmed attempt still starts the 200-second quiet period. It is volatile because
     * it is read and written from different threads.
     */
    private volatile long lastReportTime;

    public AnrReporter(Context context, Anr.Listener l, Thread t) {
        this.context = context;
        this.listener = l;
        this.mainThread = t;
    }

    /**
     * Submit an anr issue
     */
    private void submitAnrIssue() {
        if (listener == null) {
            return;
        }
        final long now = SystemClock.elapsedRealtime();
        // 200000 ms of elapsed realtime is 200 seconds; any attempt within that window of the last
        // one is dropped.
        if (now - lastReportTime < 200000L) {
            return;
        }
        lastReportTime = now;
        // The work is deferred to Schedulers.computation() with no observeOn, so listener.onAnr
        // also runs on that computation thread.
        Observable
                .create(new Observable.OnSubscribe<Anr.Issue>() {
                    @Override
                    public void call(Subscriber<? super Anr.Issue> subscriber) {
                        try {
                            subscriber.onStart();
                            // The timeout is 2000 ms while some activity is resumed and 10000 ms
                            // otherwise; it drives both the confirmation and the error message.
                            final long timeout = getAnrTimeoutMs();
                            // When confirmation fails, the stream completes without onNext, so the
                            // listener hears nothing.
                            if (!waitForAnrTimeout(context, timeout)) {
                                logInfo("submit anr issue: anr hasn't happen");
                                subscriber.onCompleted();
                                return;
                            }
                            logInfo("collect runtime info");
                            final List<String> files = new ArrayList<>();
                            // The method trace file is listed only when writeMethodTraceLog
                            // returns true; the system trace path is always added, last.
                            if (Anr.writeMethodTraceLog()) {
                                files.add(Anr.getMethodTraceFile());
                            }
                            files.add(Anr.getSystemTraceFile());
                            logInfo("ready to submit");
                            subscriber.onNext(new Anr.Issue(
                                    files,
                                    mainThread,
                                    buildAnrError(timeout, mainThread),
                                    getRuntimeStats()));
                            subscriber.onCompleted();

                        } catch (Throwable e) {
                            // The onError handler below does nothing, so any failure here ends the
                            // attempt with no report.
                            subscriber.onError(e);
                        }
                    }
                })
                .subscribeOn(Schedulers.computation())
                .subscribe(new Subscriber<Anr.Issue>() {
                    @Override
                    public void onCompleted() { }

                    @Override
                    public void onError(Throwable e) { }

                    @Override
                    public void onNext(Anr.Issue anrInfo) {
                        listener.onAnr(anrInfo);
                    }
                });
    }

    /**
     * Package-visible alias of logDebug.
     */
    static void logInfo(String content) {
        logDebug(content);
    }

    /**
     * Builds the error describing the anr
     */
    private static Throwable buildAnrError(long timeout, Thread thread) {
        // The native dumper's error is preferred; the generic ApplicationNotResponding is built
        // only when it returns null. For example, a timeout of 2000 gives "Application Not
        // Response At Least 2000ms Without Any Reason".
        Throwable throwable = AnrDumper.nativeGetAnrError(timeout);
        if (throwable != null) {
            return throwable;
        }
        return new ApplicationNotResponding(
                (new StringBuilder(64))
                        .append("Application Not Response At Least ")
                        .append(timeout)
                        .append("ms Without Any Reason")
                        .toString(),
                thread);
    }

    /**
     * Whether the anr really happened; polls the process error state a few times
     */
    private static boolean waitForAnrTimeout(Context context, long timeout) {
        // When the native flag is false, the ANR counts as confirmed at once; otherwise the main
        // queue and then the system error state must confirm it.
        if (!AnrDumper.nativeGetIgnoreMyQuitSig()) {
            return true;
        }
        // Only a result of 1 confirms; 0 (not blocked long enough) and -1 (unknown or empty queue)
        // fall through to polling.
        if (checkMainQueueBlocked(timeout) > 0) {
            return true;
        }
        // Up to five checks of the process error state, sleeping 500, 250, 166, 125 and 100 ms
        // after each (integer division), about 1.1 s in total before giving up. Any exception,
        // such as an interrupt, ends the loop with false.
        for (int i = 0; i < 5; i++) {
            try {
                if (isAnrConditionSet(context)) {
                    return true;
                }
                Thread.sleep(500 / (i + 1));

            } catch (Throwable ignore) {
                break;
            }
        }
        return false;
    }

    /**
     * Got proper anr timeout time
     */
    private static long getAnrTimeoutMs() {
        return (hasResumedActivity() ? 2000L : 10000L);
    }

    @Nullable
    private static Map<String, String> getRuntimeStats() {
        return Debug.getRuntimeStats();
    }

    /**
     * whether there is still activity in the resumed status
     */
    @SuppressLint({"DiscouragedPrivateApi", "PrivateApi"})
    private static boolean hasResumedActivity() {
        // Reads the framework's private ActivityThread.mActivities by reflection. Any failure is
        // printed and treated as no resumed activity, which selects the 10000 ms timeout.
        try {
            final Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            final Object activityThread =
                    activityThreadClass.getMethod("currentActivityThread").invoke(null);
            final Field activitiesField =
                    activityThreadClass.getDeclaredField("mActivities");
            activitiesField.setAccessible(true);
            final Map<?, ?> activities =
                    (Map<?, ?>) activitiesField.get(activityThread);
            if (activities.size() < 1) {
                return false;
            }
            for(Object clientRecord : activities.values()) {
                final Class<?> activityClientRecordClass = clientRecord.getClass();
                final Field pausedField = activityClientRecordClass.getDeclaredField("paused");
                pausedField.setAccessible(true);
                // The first record whose paused field is false counts as resumed.
                if (!pausedField.getBoolean(clientRecord)) {
                    return true;
                }
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * whether the first message of the main queue has waited at least the timeout:
     * 1 if so, 0 if not, -1 if unknown
     */
    private static int checkMainQueueBlocked(long timeout) {
        try {
            final Looper looper = Looper.getMainLooper();
            final MessageQueue queue = looper.getQueue();
            // Reads the private head of the main MessageQueue, the oldest pending message. A null
            // head (empty queue) or any reflection failure yields -1.
            final Field field = queue.getClass().getDeclaredField("mMessages");
            field.setAccessible(true);
            final Message first = (Message) field.get(queue);
            if (first != null) {
                final long now = SystemClock.uptimeMillis();
                // getWhen is the uptime at which the message was due, so this is how long it has
                // waited since then. For example, with timeout 2000, a message due 3000 ms ago
                // gives 3000 ≥ 2000 and so 1; a message due in the future gives a negative wait
                // and 0.
                long blockMs = now - first.getWhen();
                return (blockMs < timeout ? 0 : 1);
            }

        } catch (Throwable e) {
            Logger.error("SkeletonAnr", e);
        }
        return -1;
    }

    private static boolean isAnrConditionSet(Context context) {
        final ActivityManager.ProcessErrorStateInfo info = findErrorStateInfo(context);
        if (info == null) {
            return false;
        }
        // Confirmed only when the system marks this process NOT_RESPONDING; any other condition,
        // or no entry, returns false.
        return (info.condition == ActivityManager.ProcessErrorStateInfo.NOT_RESPONDING);
    }

    private static ActivityManager.ProcessErrorStateInfo findErrorStateInfo(Context context) {
        try {
            final ActivityManager manager =
                    (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (manager == null) {
                return null;
            }
            final List<ActivityManager.ProcessErrorStateInfo> processes =
                    manager.getProcessesInErrorState();
            if (processes == null || processes.isEmpty()) {
                return null;
            }
            // Both pid and uid must match, so entries for other processes are skipped; no match or
            // any exception returns null.
            final int pid = android.os.Process.myPid();
            final int uid = android.os.Process.myUid();
            for (ActivityManager.ProcessErrorStateInfo info : processes) {
                if ((info.uid == uid) && (info.pid == pid)) {
                    return info;
                }
            }

        } catch (Throwable e) {
            Logger.error("SkeletonAnr", e);
        }
        return null;
    }

    private static void logDebug(String content) {
        Logger.info("SkeletonAnrJava", content);
    }

    /**
     * The pending five-second timer between onAnrCaught and submission; non-null means a caught
     * ANR awaits submission. Whichever of the timer or onAnrTraceWritten runs first clears it
     * under the instance lock.
     */
    private volatile Subscription delayTask;

    /**
     * Called when an anr is caught
     */
    public void onAnrCaught() {
        // The same 200-second throttle as submitAnrIssue, checked here so no timer is armed within
        // the window.
        final long now = SystemClock.elapsedRealtime();
        if (now - lastReportTime < 200000L) {
            return;
        }
        // A timer still pending means an earlier ANR has not been submitted yet, so this call is
        // dropped.
        if (delayTask != null) {
            logDebug("invalid state, task isn't null when anr caught");
            return;
        }
        logDebug("onAnrCaught, submit issue after x seconds");
        // If onAnrTraceWritten has not run within five seconds, this timer submits on its own.
        delayTask = Observable
                .timer(5L, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<Long>() {
                    @Override
                    public void onCompleted() {
                        logInfo("submit issue from delay task");
                        // Checked and cleared under the same lock onAnrTraceWritten holds, so only
                        // one of the two paths submits.
                        synchronized (AnrReporter.this) {
                            if (delayTask == null) {
                                return;
                            }
                            delayTask = null;
                        }
                        submitAnrIssue();
                    }

                    @Override
                    public void onError(Throwable e) { }

                    @Override
                    public void onNext(Long v) { }
                });
    }

    /**
     * Called when the anr trace log is written
     */
    public synchronized void onAnrTraceWritten() {
        // No pending timer means no caught ANR is waiting, or the timer has already submitted it.
        if (delayTask == null) {
            logDebug("onAnrTraceLogWrote, invalid state");
            return;
        }
        logDebug("onAnrTraceLogWrote, cancel previous delay task, because current has more info");
        // Unsubscribing first stops the timer's submission; clearing delayTask lets the next
        // onAnrCaught arm a new timer.
        delayTask.unsubscribe();
        delayTask = null;
        submitAnrIssue();
    }
}
