/*
 * Started service that forwards a name and a status, taken from each start intent, to a remote log
 * endpoint. It cannot be bound. Returning START_STICKY lets the system restart it with a null
 * intent, which is skipped. The response goes to a default handler that adds no behaviour of its
 * own.
 */
package com.solvilix.codetime.setting;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.solvilix.base.http.SBRespHandler;
import com.solvilix.codetime.setting.api.DayNightModeBayLogApi;

import rx.schedulers.Schedulers;

import scheduling.SchedulerProvider;

public class DayNightModeBayLogService extends Service {

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        PushAutoTrackHelper.onServiceStartCommand(this, intent, flags, startId);
        // A sticky restart delivers a null intent, and in that case nothing is sent.
        if (intent != null) {
            sendLog(buildLogData(intent));
        }
        return START_STICKY;
    }

    private DayNightModeBayLogApi.DayNightModeLogData buildLogData(Intent today) {
        DayNightModeBayLogApi.DayNightModeLogData d = new DayNightModeBayLogApi.DayNightModeLogData();
        // A missing extra leaves its field null, and the null is sent as is.
        d.name = today.getStringExtra("key_name");
        d.status = today.getStringExtra("key_status");
        return d;
    }

    private void sendLog(DayNightModeBayLogApi.DayNightModeLogData data) {
        // Fully qualified because the API client has the same simple name as this service. The
        // subscription is not stored, so the service cannot cancel it.
        com.solvilix.codetime.setting.api.DayNightModeBayLogService.getInstance(this)
                .sendLog(data)
                .subscribeOn(Schedulers.io())
                .observeOn(SchedulerProvider.main())
                .subscribe(new SBRespHandler<DayNightModeBayLogApi.DayNightModeLogResponseData>() {
                });
    }

}
