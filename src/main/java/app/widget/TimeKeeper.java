/*
 * Adds up wall-clock time across start/pause cycles and stores the total in shared preferences
 * under "remain_time" plus the user key plus timerKey. A new instance with the same key picks up
 * the stored total. The total is written only on pause.
 */
package app.widget;

import android.content.Context;

import com.solvilix.biz.common.CacheDirUtils;
import com.solvilix.biz.reading.utils.SharedPrefsHelper;

import log.Logger;

/**
 *
 * 累计计时器已用时间并持久保存，重新创建时以上次保存的时间为起点继续计时
 *
 */
public class TimeKeeper {
    private boolean running = false;
    private Context context;
    /**
     * Milliseconds. loadUsedTime returns -1 when nothing is stored, and usedTime then starts from
     * 0.
     */
    private long usedTime;
    /**
     * Wall-clock time when the current running stretch began; meaningful only while running.
     */
    private long startTime;
    private String userId = "";
    private String timerKey;

    public TimeKeeper(Context context, String timerKey) {
        this.context = context;
        this.timerKey = timerKey;
        this.userId = CacheDirUtils.getUserKey(context);
        usedTime = Math.max(0L, loadUsedTime());
        Logger.info("Timekeeping", "time keep init used time:" + usedTime);
    }

    public void clear() {
        Logger.info("Timekeeping", "time keep clear");
        // Only the stored value is removed; usedTime in memory stays, and the next pause writes it
        // back.
        SharedPrefsHelper.removeFromSp(this.context, "remain_time" + userId + timerKey);
    }

    public long loadUsedTime() {
        return SharedPrefsHelper.getLongFromSp(this.context, "remain_time" + userId + timerKey, -1);
    }

    public void start() {
        resume();
    }

    public void pause() {
        if (!running) {
            return;
        }
        running = false;
        // For example, usedTime 5000, started at 10000 and paused at 12500, gives 7500. Because
        // the clock is System.currentTimeMillis, changing the device clock shifts the result.
        usedTime += System.currentTimeMillis() - startTime;
        Logger.info("Timekeeping", "save used time:" + usedTime);
        SharedPrefsHelper.putLongToSp(this.context, "remain_time" + userId + timerKey, usedTime);
    }

    public void resume() {
        // A repeated resume keeps the original startTime, so no time is lost or counted twice.
        if (running) {
            return;
        }
        running = true;
        startTime = System.currentTimeMillis();
    }
}
